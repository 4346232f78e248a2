package com.music.hero.free.music;

/**
 * Stands in for the bound of TypedStore's type parameter. No library explains it and no member of
 * it is used.
 */
public interface StoreType {
}
