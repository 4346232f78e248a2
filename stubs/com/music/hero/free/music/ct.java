package com.music.hero.free.music;

import com.google.android.exoplayer2.extractor.ExtractorOutput;

/**
 * Stands in for ExoPlayer's ExtractorOutput under its obfuscated name and hands each call on to it.
 */
public final class ct {
    public final ExtractorOutput output;

    public ct(ExtractorOutput output) {
        this.output = output;
    }

    /** track(int, int) */
    public kt p(int id, int type) {
        return new kt(output.track(id, type));
    }
}
