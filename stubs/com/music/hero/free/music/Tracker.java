package com.music.hero.free.music;

/**
 * Stands in for the interface that NullTracker implements: whether tracking is on, and its
 * request and listener. No library explains it.
 */
public interface Tracker {
    boolean isEnabled();

    Request getRequest();

    Listener getListener();
}
