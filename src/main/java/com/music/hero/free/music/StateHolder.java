package com.music.hero.free.music;

/**
 * Mutable holder whose Format can be set from another scope. It starts as null.
 */
public final class StateHolder {

    public Format state;
}
