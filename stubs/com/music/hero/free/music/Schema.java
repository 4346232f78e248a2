package com.music.hero.free.music;

/**
 * Stands in for protobuf's package-private com.google.protobuf.Schema, the per-message reader and
 * writer. CodedInputReader only passes it along, so no member is needed.
 */
public interface Schema<T> {
}
