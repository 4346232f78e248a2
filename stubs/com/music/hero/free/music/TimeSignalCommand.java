package com.music.hero.free.music;

import android.os.Parcel;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.metadata.scte35.SpliceCommand;
import com.google.android.exoplayer2.util.ParsableByteArray;

/**
 * Stands in for ExoPlayer's metadata.scte35.TimeSignalCommand (private constructor, package-private
 * parseSpliceTime): time_signal, and the splice_time() reader the other commands share.
 */
public final class TimeSignalCommand extends SpliceCommand {
    public final long ptsTime;
    public final long playbackPositionUs;

    public TimeSignalCommand(long ptsTime, long playbackPositionUs) {
        this.ptsTime = ptsTime;
        this.playbackPositionUs = playbackPositionUs;
    }

    /**
     * Reads splice_time(): a 33-bit PTS plus ptsAdjustment, or C.TIME_UNSET when no time is given.
     */
    public static long parseSpliceTime(ParsableByteArray sectionData, long ptsAdjustment) {
        long firstByte = sectionData.readUnsignedByte();
        long ptsTime = C.TIME_UNSET;
        if ((firstByte & 0x80) != 0 /* time_specified_flag */) {
            ptsTime = (firstByte & 0x01) << 32 | sectionData.readUnsignedInt();
            ptsTime += ptsAdjustment;
            ptsTime &= 0x1FFFFFFFFL;
        }
        return ptsTime;
    }

    /**
     * ExoPlayer's class has a CREATOR that reads these two longs back; this stub has none, so no
     * command is rebuilt from a Parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(ptsTime);
        dest.writeLong(playbackPositionUs);
    }
}
