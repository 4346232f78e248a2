package com.music.hero.free.music;

import com.google.android.exoplayer2.util.NalUnitUtil;

/**
 * Stands in for ExoPlayer's NalUnitUtil under its obfuscated name and hands each call on to it.
 */
public final class j60 {
    /** ASPECT_RATIO_IDC_VALUES */
    public static final float[] b = NalUnitUtil.ASPECT_RATIO_IDC_VALUES;

    private j60() {
    }

    /** clearPrefixFlags(boolean[]) */
    public static void a(boolean[] prefixFlags) {
        NalUnitUtil.clearPrefixFlags(prefixFlags);
    }

    /** findNalUnit(byte[], int, int, boolean[]) */
    public static int c(byte[] data, int startOffset, int endOffset, boolean[] prefixFlags) {
        return NalUnitUtil.findNalUnit(data, startOffset, endOffset, prefixFlags);
    }

    /** unescapeStream(byte[], int) */
    public static int g(byte[] data, int limit) {
        return NalUnitUtil.unescapeStream(data, limit);
    }
}
