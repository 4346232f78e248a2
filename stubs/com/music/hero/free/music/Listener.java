package com.music.hero.free.music;

/**
 * Stands in for the listener type that ListenerSet holds and NullTracker.getListener returns. No
 * library explains it and no member of it is called.
 */
public interface Listener {
}
