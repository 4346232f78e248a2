/*
 * Abstract hook with a single call() method that subclasses fill with the postponed
 * initialization.
 */
package com.music.hero.free.music;

/**
 * A deferred player initialization, run once the network is available.
 */
public abstract class PlayerCallback {
    public abstract void call();
}
