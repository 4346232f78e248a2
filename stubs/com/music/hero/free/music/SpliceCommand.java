package com.music.hero.free.music;

import com.google.android.exoplayer2.metadata.Metadata;

/**
 * Stands in for ExoPlayer's com.google.android.exoplayer2.metadata.scte35.SpliceCommand, whose
 * subclasses have only private constructors: the base of the SCTE-35 commands that SegmentParser
 * builds.
 */
public abstract class SpliceCommand implements Metadata.Entry {

    @Override
    public String toString() {
        return "SCTE-35 splice command: type=" + getClass().getSimpleName();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
