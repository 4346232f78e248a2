package com.music.hero.free.music;

import com.google.android.exoplayer2.util.ParsableNalUnitBitArray;

/**
 * Stands in for ExoPlayer's ParsableNalUnitBitArray under its obfuscated name and hands each call
 * on to it.
 */
public final class m60 {
    private final ParsableNalUnitBitArray bits;

    public m60(byte[] data, int offset, int limit) {
        bits = new ParsableNalUnitBitArray(data, offset, limit);
    }

    /** readBit() */
    public boolean d() {
        return bits.readBit();
    }

    /** readBits(int) */
    public int e(int numBits) {
        return bits.readBits(numBits);
    }

    /** readUnsignedExpGolombCodedInt() */
    public int f() {
        return bits.readUnsignedExpGolombCodedInt();
    }

    /** readSignedExpGolombCodedInt() */
    public int g() {
        return bits.readSignedExpGolombCodedInt();
    }

    /** skipBit() */
    public void i() {
        bits.skipBit();
    }

    /** skipBits(int) */
    public void j(int numBits) {
        bits.skipBits(numBits);
    }
}
