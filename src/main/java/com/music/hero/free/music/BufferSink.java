package com.music.hero.free.music;

/**
 * Declares no members and works only as a type.
 */
public interface BufferSink {
}
