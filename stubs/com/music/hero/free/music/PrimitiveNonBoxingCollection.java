package com.music.hero.free.music;

/**
 * Stands in for protobuf's package-private com.google.protobuf.PrimitiveNonBoxingCollection: a
 * marker for lists that hold primitives without boxing them.
 */
public interface PrimitiveNonBoxingCollection {
}
