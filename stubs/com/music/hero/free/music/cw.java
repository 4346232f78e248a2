package com.music.hero.free.music;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.TrackOutput;

import java.util.List;

/**
 * Stands in for ExoPlayer's SeiReader under its obfuscated name. The real class keeps its track
 * outputs private, while rv reads them (b), so the tracks are made by ClosedCaptionTracks, the
 * app's copy of SeiReader's track creation, and handed out as kt.
 */
public final class cw {
    public final ClosedCaptionTracks tracks;
    public final kt[] b;

    public cw(List<Format> formats) {
        tracks = new ClosedCaptionTracks(formats);
        b = new kt[formats.size()];
    }

    /** createTracks(ExtractorOutput, TrackIdGenerator) */
    public void a(final ct extractorOutput, hw.d idGenerator) {
        tracks.createTrackOutputs(new TrackOutputProvider() {
            @Override
            public void setSeekMap(SeekMap seekMap) {
                // Caption tracks carry no seek map.
            }

            @Override
            public void endTracks() {
                extractorOutput.output.endTracks();
            }

            @Override
            public TrackOutput track(int id, int type) {
                return extractorOutput.output.track(id, type);
            }
        }, idGenerator.generator);
        for (int i = 0; i < b.length; i++) {
            b[i] = new kt(tracks.outputs[i]);
        }
    }
}
