/*
 * Pairs a list of formats with an equally sized array of track outputs, one slot per format,
 * initially null.
 */
package com.music.hero.free.music;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.TrackOutput;

import java.util.List;

public final class TrackOutputs {

    public final List<Format> formats;
    public TrackOutputs(List<Format> formats) {
        super();
        this.formats = formats;
        this.outputs = new TrackOutput[formats.size()];
    }

    public final TrackOutput[] outputs;
}
