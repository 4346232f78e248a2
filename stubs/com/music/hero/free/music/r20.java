package com.music.hero.free.music;

import com.google.android.exoplayer2.extractor.CeaUtil;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.util.ParsableByteArray;

/**
 * Stands in for ExoPlayer's CeaUtil under its obfuscated name and hands the call on to it.
 */
public final class r20 {

    private r20() {
    }

    /** consume(long, ParsableByteArray, TrackOutput[]) */
    public static void a(long presentationTimeUs, l60 seiBuffer, kt[] outputs) {
        TrackOutput[] trackOutputs = new TrackOutput[outputs.length];
        for (int i = 0; i < outputs.length; i++) {
            trackOutputs[i] = outputs[i] == null ? null : outputs[i].output;
        }
        ParsableByteArray view = seiBuffer.toParsableByteArray();
        CeaUtil.consume(presentationTimeUs, view, trackOutputs);
        seiBuffer.b = view.getPosition();
    }
}
