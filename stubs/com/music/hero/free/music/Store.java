package com.music.hero.free.music;

/**
 * Stands in for the store interface that TypedStore implements. No library explains it; TypedStore
 * implements no member of it.
 */
public interface Store<T> {
}
