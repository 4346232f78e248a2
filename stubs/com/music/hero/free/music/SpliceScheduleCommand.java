package com.music.hero.free.music;

import android.os.Parcel;

import com.google.android.exoplayer2.metadata.scte35.SpliceCommand;

import java.util.Collections;
import java.util.List;

/**
 * Stands in for ExoPlayer's metadata.scte35.SpliceScheduleCommand with its Event and
 * ComponentSplice (private constructors): splice_schedule.
 */
public final class SpliceScheduleCommand extends SpliceCommand {
    public final List<Event> events;

    public SpliceScheduleCommand(List<Event> events) {
        this.events = Collections.unmodifiableList(events);
    }

    public static final class Event {
        public final long spliceEventId;
        public final boolean spliceEventCancelIndicator;
        public final boolean outOfNetworkIndicator;
        public final boolean programSpliceFlag;
        public final long utcSpliceTime;
        public final List<ComponentSplice> componentSpliceList;
        public final boolean autoReturn;
        public final long breakDurationUs;
        public final int uniqueProgramId;
        public final int availNum;
        public final int availsExpected;

        public Event(long spliceEventId, boolean spliceEventCancelIndicator, boolean outOfNetworkIndicator,
                boolean programSpliceFlag, List<ComponentSplice> componentSpliceList, long utcSpliceTime,
                boolean autoReturn, long breakDurationUs, int uniqueProgramId, int availNum,
                int availsExpected) {
            this.spliceEventId = spliceEventId;
            this.spliceEventCancelIndicator = spliceEventCancelIndicator;
            this.outOfNetworkIndicator = outOfNetworkIndicator;
            this.programSpliceFlag = programSpliceFlag;
            this.componentSpliceList = Collections.unmodifiableList(componentSpliceList);
            this.utcSpliceTime = utcSpliceTime;
            this.autoReturn = autoReturn;
            this.breakDurationUs = breakDurationUs;
            this.uniqueProgramId = uniqueProgramId;
            this.availNum = availNum;
            this.availsExpected = availsExpected;
        }
    }

    public static final class ComponentSplice {
        public final int componentTag;
        public final long utcSpliceTime;

        public ComponentSplice(int componentTag, long utcSpliceTime) {
            this.componentTag = componentTag;
            this.utcSpliceTime = utcSpliceTime;
        }
    }

    /**
     * ExoPlayer's class has a CREATOR that reads these events back; this stub has none, so Android
     * cannot rebuild the command from a Parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(events.size());
        for (Event event : events) {
            dest.writeLong(event.spliceEventId);
            dest.writeByte((byte) (event.spliceEventCancelIndicator ? 1 : 0));
            dest.writeByte((byte) (event.outOfNetworkIndicator ? 1 : 0));
            dest.writeByte((byte) (event.programSpliceFlag ? 1 : 0));
            dest.writeInt(event.componentSpliceList.size());
            for (ComponentSplice componentSplice : event.componentSpliceList) {
                dest.writeInt(componentSplice.componentTag);
                dest.writeLong(componentSplice.utcSpliceTime);
            }
            dest.writeLong(event.utcSpliceTime);
            dest.writeByte((byte) (event.autoReturn ? 1 : 0));
            dest.writeLong(event.breakDurationUs);
            dest.writeInt(event.uniqueProgramId);
            dest.writeInt(event.availNum);
            dest.writeInt(event.availsExpected);
        }
    }
}
