package com.music.hero.free.music;

/**
 * Marker interface parameterized by a result type.
 *
 * @param <R> The result type.
 */
public interface ResultCallback<R> {

}
