/*
 * Holds one boolean flag, set once when the object is built.
 */
package com.music.hero.free.music;

public final class FlagHolder {
    public final boolean active;

    public FlagHolder(boolean active,int thumbWidth,
                      int thumbHeight,
                      int minimumLoadableRetryCount) {
        this.active = active;
    }
}
