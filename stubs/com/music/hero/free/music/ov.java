package com.music.hero.free.music;

import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.ts.ElementaryStreamReader;
import com.google.android.exoplayer2.extractor.ts.TsPayloadReader;
import com.google.android.exoplayer2.util.ParsableByteArray;

/**
 * Stands in for ExoPlayer's ElementaryStreamReader under the obfuscated names that rv implements:
 * f = createTracks, a = seek, e = packetStarted, c = consume, d = packetFinished. The real methods
 * hand on to them, so an ov is a real ElementaryStreamReader.
 */
public interface ov extends ElementaryStreamReader {

    void f(ct extractorOutput, hw.d idGenerator);

    void a();

    void e(long pesTimeUs, int flags);

    void c(l60 data);

    void d();

    @Override
    default void seek() {
        a();
    }

    @Override
    default void createTracks(ExtractorOutput extractorOutput, TsPayloadReader.TrackIdGenerator idGenerator) {
        f(new ct(extractorOutput), new hw.d(idGenerator));
    }

    @Override
    default void packetStarted(long pesTimeUs, int flags) {
        e(pesTimeUs, flags);
    }

    @Override
    default void consume(ParsableByteArray data) {
        l60 wrapped = new l60(data);
        c(wrapped);
        data.setPosition(wrapped.b);
    }

    @Override
    default void packetFinished() {
        d();
    }
}
