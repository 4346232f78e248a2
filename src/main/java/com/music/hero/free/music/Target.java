/*
 * Generic interface with one type parameter and no members.
 */
package com.music.hero.free.music;

public interface Target<R> {
}
