package com.music.hero.free.music;

/**
 * Stands in for protobuf's package-private com.google.protobuf.UnsafeUtil, as far as Utf8Codec uses
 * it. The bytes are read by plain array indexing, which is always available.
 */
public final class UnsafeUtil {
    /**
     * Fixed to true here, while protobuf detects both flags at runtime and can set them false.
     */
    public static final boolean HAS_UNSAFE_ARRAY_OPERATIONS = true;
    public static final boolean HAS_UNSAFE_BYTEBUFFER_OPERATIONS = true;

    private UnsafeUtil() {
    }

    public static byte getByte(byte[] target, long index) {
        return target[(int) index];
    }
}
