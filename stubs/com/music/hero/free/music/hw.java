package com.music.hero.free.music;

import com.google.android.exoplayer2.extractor.ts.TsPayloadReader;

/**
 * Stands in for ExoPlayer's TsPayloadReader under its obfuscated name; rv only uses its nested
 * TrackIdGenerator (d), which hands each call on to the real one.
 */
public final class hw {

    private hw() {
    }

    public static final class d {
        public final TsPayloadReader.TrackIdGenerator generator;

        public d(TsPayloadReader.TrackIdGenerator generator) {
            this.generator = generator;
        }

        /** generateNewId() */
        public void a() {
            generator.generateNewId();
        }

        /** getFormatId() */
        public String b() {
            return generator.getFormatId();
        }

        /** getTrackId() */
        public int c() {
            return generator.getTrackId();
        }
    }
}
