package com.music.hero.free.music;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.util.ParsableByteArray;

/**
 * Stands in for ExoPlayer's TrackOutput under its obfuscated name and hands each call on to it.
 */
public final class kt {
    public final TrackOutput output;

    public kt(TrackOutput output) {
        this.output = output;
    }

    /** sampleData(ParsableByteArray, int) */
    public void a(l60 data, int length) {
        ParsableByteArray view = data.toParsableByteArray();
        output.sampleData(view, length);
        data.b = view.getPosition();
    }

    /** sampleMetadata(long, int, int, int, CryptoData) */
    public void c(long timeUs, int flags, int size, int offset, TrackOutput.CryptoData cryptoData) {
        output.sampleMetadata(timeUs, flags, size, offset, cryptoData);
    }

    /** format(Format) */
    public void d(Format format) {
        output.format(format);
    }
}
