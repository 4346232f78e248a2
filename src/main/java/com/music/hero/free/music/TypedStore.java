/*
 * Final generic class whose type parameter is bounded by StoreType; it implements Store for that
 * type and declares no members of its own.
 */
package com.music.hero.free.music;

public final class TypedStore<T extends StoreType> implements Store<T> {
}
