package com.music.hero.free.music;

/**
 * Stands in for protobuf's package-private com.google.protobuf.UnsafeUtil, as far as Utf8Codec uses
 * it. The bytes are read by plain array indexing, which is always available.
 */
public final class UnsafeAccess {
    public static final boolean ARRAY_ACCESS_AVAILABLE = true;
    public static final boolean MEMORY_ACCESS_AVAILABLE = true;

    private UnsafeAccess() {
    }

    public static byte getByte(byte[] target, long index) {
        return target[(int) index];
    }
}
