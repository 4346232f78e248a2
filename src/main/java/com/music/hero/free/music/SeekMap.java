/*
 * Describes how a media stream can be seeked: for a time it gives one or two seek points, and it
 * reports the duration and whether seeking works. SeekPoints is an immutable pair of points, and
 * ConstantSeekMap is a non-seekable map that returns the same single point for every time.
 */
package com.music.hero.free.music;

import com.google.android.exoplayer2.extractor.SeekPoint;

public interface SeekMap {

    /**
     * first and second may be the same point, as the one-point SeekPoints constructor makes them.
     */
    public SeekPoints getSeekPoints(long timeUs);

    public long getDurationUs();

    public boolean isSeekable();

    public final class SeekPoints {

        public final SeekPoint first;
        public final SeekPoint second;

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            } else if (obj != null && SeekPoints.class == obj.getClass()) {
                SeekPoints other = (SeekPoints) obj;
                // Both points must be non-null, since they are dereferenced here.
                return first.equals(other.first) &&
                       second.equals(other.second);
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            return first.hashCode() * 31 + second.hashCode();
        }

        @Override
        public String toString() {

            StringBuilder builder = new StringBuilder("[");
            builder.append(first);
            String secondText;
            // When both points are equal only one is printed, giving "[p]" instead of "[p, p]".
            if (first.equals(second)) {
                secondText = "";
            } else {
                secondText = new StringBuilder(", ").append(second).toString();

            }
            return builder.append(secondText).append("]").toString();
        }

        public SeekPoints(SeekPoint first,
                          SeekPoint second) {
            super();
            this.first = first;
            this.second = second;
        }

        public SeekPoints(SeekPoint point) {
            this(point, point);
        }
    }

    public class ConstantSeekMap
        implements SeekMap {

        public final long durationUs;
        public final SeekPoints seekPoints;

        @Override
        public SeekPoints getSeekPoints(long timeUs) {
            // The time argument is ignored, and every request returns the same stored pair.
            return this.seekPoints;
        }

        @Override
        public long getDurationUs() {
            return this.durationUs;
        }

        @Override
        public boolean isSeekable() {
            // Never seekable, so the stored start point is all a caller can use.
            return false;
        }

        public ConstantSeekMap(long durationUs,
                               long startPosition) {
            super();
            this.durationUs = durationUs;
            SeekPoint first;
            // A zero start position uses the shared SeekPoint.START; otherwise time 0 maps to the
            // given byte position.
            if (startPosition == 0L) {
                first = SeekPoint.START;
            } else {
                first = new SeekPoint(0L,
                                      startPosition);

            }
            this.seekPoints = new SeekPoints(first);
        }
    }
}
