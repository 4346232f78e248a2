package com.music.hero.free.music;

import com.google.android.exoplayer2.util.Assertions;

import java.util.Arrays;

/**
 * Stands in for ExoPlayer's package-private extractor.ts.NalUnitTargetBuffer, for H265Reader:
 * collects the NAL units of one type.
 */
public final class NalUnitTargetBuffer {
    private final int targetType;
    private boolean isFilling;

    /**
     * ExoPlayer's NalUnitTargetBuffer keeps this flag private and exposes it through an
     * isCompleted() method. This stub makes it a public field instead, so callers read it, and can
     * also overwrite it, directly.
     */
    public boolean isCompleted;
    public byte[] nalData;
    public int nalLength;

    public NalUnitTargetBuffer(int targetType, int initialCapacity) {
        this.targetType = targetType;
        // The data starts with a three-byte start code.
        nalData = new byte[3 + initialCapacity];
        nalData[2] = 1;
    }

    public void reset() {
        isFilling = false;
        isCompleted = false;
    }

    public void startNalUnit(int type) {
        Assertions.checkState(!isFilling);
        isFilling = type == targetType;
        if (isFilling) {
            // Skip the three-byte start code.
            nalLength = 3;
            isCompleted = false;
        }
    }

    public void appendToNalUnit(byte[] data, int offset, int limit) {
        if (!isFilling) {
            return;
        }
        int readLength = limit - offset;
        if (nalData.length < nalLength + readLength) {
            nalData = Arrays.copyOf(nalData, (nalLength + readLength) * 2);
        }
        System.arraycopy(data, offset, nalData, nalLength, readLength);
        nalLength += readLength;
    }

    public boolean endNalUnit(int discardPadding) {
        if (!isFilling) {
            return false;
        }
        nalLength -= discardPadding;
        isFilling = false;
        isCompleted = true;
        return true;
    }
}
