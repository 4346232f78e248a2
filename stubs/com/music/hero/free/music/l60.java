package com.music.hero.free.music;

import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.Util;

/**
 * Stands in for ExoPlayer's ParsableByteArray under its obfuscated name, as far as rv uses it. The
 * bytes (a), read position (b) and limit (c) are public fields, as rv reads them directly; the real
 * class keeps them private, so toParsableByteArray hands the same bytes to library calls.
 */
public final class l60 {
    public byte[] a;
    public int b;
    public int c;

    public l60() {
        a = Util.EMPTY_BYTE_ARRAY;
    }

    public l60(ParsableByteArray data) {
        a = data.getData();
        b = data.getPosition();
        c = data.limit();
    }

    /** bytesLeft() */
    public int a() {
        return c - b;
    }

    /** reset(byte[], int) */
    public void y(byte[] data, int limit) {
        a = data;
        b = 0;
        c = limit;
    }

    /** skipBytes(int) */
    public void B(int bytes) {
        int position = b + bytes;
        if (position < 0 || position > c) {
            throw new IllegalArgumentException();
        }
        b = position;
    }

    /** A ParsableByteArray over the same bytes, at the same position and limit. */
    public ParsableByteArray toParsableByteArray() {
        ParsableByteArray data = new ParsableByteArray(a, c);
        data.setPosition(b);
        return data;
    }
}
