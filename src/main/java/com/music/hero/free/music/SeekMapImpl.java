/*
 * Maps between playback time and byte position using a table of 100 entries, one per percent of
 * duration, each giving a position scaled to 0..256 of dataSize. getSeekPoints interpolates in the
 * table to go from time to byte, and getTimeUs reverses that with a floor search and the same
 * interpolation. Without a table the stream is not seekable, and both directions fall back to the
 * first frame.
 */
package com.music.hero.free.music;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.SeekPoint;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

public final class SeekMapImpl implements SeekTable {
  public final long[] seekTable;

  public final long durationUs;
  public final long dataSize;
  public final long dataStartPosition;
  public final long dataEndPosition;
  public final int minFrameOffset;

  public SeekMapImpl(long dataStartPosition, int minFrameOffset, long durationUs, long dataSize,
              long[] seekTable) {
    this.dataStartPosition = dataStartPosition;
    this.minFrameOffset = minFrameOffset;
    this.durationUs = durationUs;
    this.seekTable = seekTable;
    this.dataSize = dataSize;
    // For example, dataStartPosition 1000 and dataSize 50000 give 51000. A dataSize of
    // C.LENGTH_UNSET leaves the value at C.LENGTH_UNSET.
    dataEndPosition = dataSize != C.LENGTH_UNSET ? (dataStartPosition + dataSize) : C.LENGTH_UNSET;
  }

  @Override
  public boolean isSeekable() {
    return seekTable != null;
  }

  @Override
  public long getDurationUs() {
    return durationUs;
  }

  @Override
  public SeekMap.SeekPoints getSeekPoints(long timeUs) {
    // Not seekable, so every seek goes to time 0 at the first frame, dataStartPosition +
    // minFrameOffset.
    if (!isSeekable()) {
        return new SeekMap.SeekPoints(new SeekPoint(0, this.dataStartPosition + minFrameOffset));
    }
    timeUs = Util.constrainValue(timeUs, 0, durationUs);
    double percent = (timeUs * 100d) / durationUs;
    double offsetPercent = 0;
    if (percent <= 0) {
      offsetPercent = 0;
    } else if (percent >= 100) {
      offsetPercent = 256;
    } else {
      // Example: a duration of 100 s and a time of 25.5 s give percent 25.5 and index 25. With
      // entries 60 and 64 the offset is 60 + 4 × 0.5 = 62, and with dataSize 10000 the position is
      // round(62 / 256 × 10000) = 2422.
      int seekTableIndex = (int) percent;
      long[] seekTable = this.seekTable;
      Assertions.checkNotNull(seekTable);

      double seekTablePositionLow = seekTable[seekTableIndex];
      // Index 99 has no next entry, so 256, the end of the data, is used; the table needs at least
      // 100 entries.
      double seekTablePositionHigh = seekTableIndex == 99 ? 256 : seekTable[seekTableIndex + 1];

      offsetPercent =
          seekTablePositionLow + (seekTablePositionHigh - seekTablePositionLow) * (percent - seekTableIndex);
    }

    // Clamped to minFrameOffset through dataSize - 1, then shifted by dataStartPosition. For example, 128
    // with dataSize 10000 gives 5000.
    long seekPosition = Util.constrainValue(Math.round((offsetPercent / 256d) * dataSize),
            minFrameOffset, dataSize - 1);
    return new SeekMap.SeekPoints(new SeekPoint(timeUs, this.dataStartPosition + seekPosition));
  }

  @Override
  public long getTimeUs(long position) {
    long offsetPosition = position - this.dataStartPosition;
    // Positions at or before minFrameOffset past the start, and every position when not seekable,
    // map to time 0.
    if (isSeekable() && offsetPosition > minFrameOffset) {
      long[] seekTable = this.seekTable;
        Assertions.checkNotNull(seekTable);

      double offsetFraction = (offsetPosition * 256d) / dataSize;
      // Reverse of the example above: offset 2422 gives about 62.0 and floor index 25 (entry 60 ≤
      // 62 < 64). That index gives times of 25 s and 26 s and a fraction of (62 − 60) / 4 = 0.5,
      // so the result is 25.5 s.
      int prevSeekTableIndex = Util.binarySearchFloor(seekTable, (long) offsetFraction, true,
              true);
      long prevSeekTimeUs = prevSeekTableIndex * durationUs / 100;
      long prevSeekPosition = seekTable[prevSeekTableIndex];
      long nextSeekTimeUs = ((prevSeekTableIndex + 1) * durationUs) / 100;
      long nextSeekPosition =
          prevSeekTableIndex == 99 ? 256 : seekTable[prevSeekTableIndex + 1];
      // Equal neighbouring entries would divide by zero, so the earlier entry's time is returned.
      double interpolatedFraction = prevSeekPosition == nextSeekPosition ? 0
          : (offsetFraction - prevSeekPosition) / (nextSeekPosition - prevSeekPosition);
      return prevSeekTimeUs + Math.round(interpolatedFraction * (nextSeekTimeUs - prevSeekTimeUs));
    }
    return 0;
  }

  @Override
  public long getDataEndPosition() {
    return dataEndPosition;
  }

}
