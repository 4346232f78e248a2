/*
 * Source of ExoPlayer extractors that read media containers.
 */
package com.music.hero.free.music;

import com.google.android.exoplayer2.extractor.Extractor;

public interface ExtractorsFactory {
    /**
     * Supplies a new array of Extractor.
     */
    Extractor[] createExtractors();
}
