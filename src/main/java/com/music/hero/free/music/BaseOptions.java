/*
 * Declares an empty abstract base type with no members or behavior.
 */
package com.music.hero.free.music;

public abstract class BaseOptions {
}
