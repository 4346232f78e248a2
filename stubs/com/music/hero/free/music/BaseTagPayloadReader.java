package com.music.hero.free.music;

import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.util.ParsableByteArray;

/**
 * Stands in for ExoPlayer's package-private com.google.android.exoplayer2.extractor.flv.TagPayloadReader:
 * reads the payload of one kind of FLV tag into a track output. Here consume is the hook that
 * subclasses implement, as AmfMetadataParser does.
 */
public abstract class BaseTagPayloadReader {
    protected final TrackOutput output;

    protected BaseTagPayloadReader(TrackOutput output) {
        this.output = output;
    }

    public abstract boolean parseHeader(ParsableByteArray data) throws StreamDataException;

    /**
     * ExoPlayer's consume is final and runs parseHeader then parsePayload; here each subclass
     * implements consume itself.
     */
    public abstract boolean consume(ParsableByteArray data, long timeUs) throws StreamDataException;
}
