package com.music.hero.free.music;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.Assertions;

import java.util.List;

/**
 * Stands in for ExoPlayer's SeiReader under its obfuscated name. The real class keeps its track
 * outputs private, while rv reads them (b), so the track creation (a) is done here as SeiReader
 * does it.
 */
public final class cw {
    public final List<Format> formats;
    public final kt[] b;

    public cw(List<Format> formats) {
        this.formats = formats;
        b = new kt[formats.size()];
    }

    /** createTracks(ExtractorOutput, TrackIdGenerator) */
    public void a(ct extractorOutput, hw.d idGenerator) {
        for (int i = 0; i < b.length; i++) {
            idGenerator.a();
            kt output = extractorOutput.p(idGenerator.c(), 3);
            Format channelFormat = formats.get(i);
            String channelMimeType = channelFormat.sampleMimeType;
            Assertions.checkArgument("application/cea-608".equals(channelMimeType)
                    || "application/cea-708".equals(channelMimeType),
                    "Invalid closed caption mime type provided: " + channelMimeType);
            output.d(new Format.Builder()
                    .setId(channelFormat.id != null ? channelFormat.id : idGenerator.b())
                    .setSampleMimeType(channelMimeType)
                    .setSelectionFlags(channelFormat.selectionFlags)
                    .setLanguage(channelFormat.language)
                    .setAccessibilityChannel(channelFormat.accessibilityChannel)
                    .setInitializationData(channelFormat.initializationData)
                    .build());
            b[i] = output;
        }
    }
}
