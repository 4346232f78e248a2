/*
 * Maps times to byte positions, and back, from two matching sorted arrays. Both lookups use a
 * floor binary search that stays in bounds, so a value below the first entry maps to index 0.
 */
package com.music.hero.free.music;

import com.google.android.exoplayer2.extractor.SeekPoint;
import com.google.android.exoplayer2.util.Util;

public final class TimeIndexSeekMap implements SeekTable {
    public final long[] timesUs;
    public final long[] positions;
    public final long durationUs;
    public final long dataEndPosition;

    public TimeIndexSeekMap(long[] timesUs, long[] positions, long durationUs, long dataEndPosition) {
        this.timesUs = timesUs;
        this.positions = positions;
        this.durationUs = durationUs;
        this.dataEndPosition = dataEndPosition;
    }

    @Override
    public long getTimeUs(long position) {
        // Picks the last position that is less than or equal to the given one; positions and
        // timesUs must have the same length, must not be empty and must be sorted ascending.
        final int index = Util.binarySearchFloor(positions, position, true, true);
        return timesUs[index];
    }

    @Override
    public long getDataEndPosition() {
        return dataEndPosition;
    }

    @Override
    public SeekMap.SeekPoints getSeekPoints(long timeUs) {
        final int index = Util.binarySearchFloor(timesUs, timeUs, true, true);
        final SeekPoint seekPoint = new SeekPoint(timesUs[index], positions[index]);
        // With timesUs {0, 1000000, 2000000} and a timeUs of 1500000, the index is 1, and 1000000
        // is below the target and is not the last entry, so the points at 1000000 and 2000000 are
        // both returned; an exact match, or the last entry, gives a single point.
        if (seekPoint.timeUs >= timeUs || index == timesUs.length - 1) {
            return new SeekMap.SeekPoints(seekPoint);
        } else {
            final int nextIndex = index + 1;
            final SeekPoint nextSeekPoint = new SeekPoint(timesUs[nextIndex], positions[nextIndex]);
            return new SeekMap.SeekPoints(seekPoint, nextSeekPoint);
        }
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }
}
