package com.music.hero.free.music;

import com.google.android.exoplayer2.util.Assertions;

import java.util.Arrays;

/**
 * Stands in for ExoPlayer's package-private extractor.ts.NalUnitTargetBuffer under its obfuscated
 * name: collects the NAL units of one type. c = isCompleted, d = nalData, e = nalLength; methods
 * c() = reset, d(int) = startNalUnit, a(...) = appendToNalUnit, b(int) = endNalUnit.
 */
public final class vv {
    private final int targetType;
    private boolean isFilling;

    public boolean c;
    public byte[] d;
    public int e;

    public vv(int targetType, int initialCapacity) {
        this.targetType = targetType;
        // The data starts with a three-byte start code.
        d = new byte[3 + initialCapacity];
        d[2] = 1;
    }

    public void c() {
        isFilling = false;
        c = false;
    }

    public void d(int type) {
        Assertions.checkState(!isFilling);
        isFilling = type == targetType;
        if (isFilling) {
            // Skip the three-byte start code.
            e = 3;
            c = false;
        }
    }

    public void a(byte[] data, int offset, int limit) {
        if (!isFilling) {
            return;
        }
        int readLength = limit - offset;
        if (d.length < e + readLength) {
            d = Arrays.copyOf(d, (e + readLength) * 2);
        }
        System.arraycopy(data, offset, d, e, readLength);
        e += readLength;
    }

    public boolean b(int discardPadding) {
        if (!isFilling) {
            return false;
        }
        e -= discardPadding;
        isFilling = false;
        c = true;
        return true;
    }
}
