/*
 * Declares an empty abstract base class with no members or behaviour.
 */
package com.music.hero.free.music;

public abstract class BaseHolder { }
