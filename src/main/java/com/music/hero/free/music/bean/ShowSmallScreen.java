/*
 * Carries one flag in an EventBus event; isSmall returns the same value as the public field.
 */
package com.music.hero.free.music.bean;

/** EventBus event: shrink the video player to its small window (posted on BACK). */
public class ShowSmallScreen {
    public final boolean small;

    public ShowSmallScreen(boolean small) {
        this.small = small;
    }

    public boolean isSmall() {
        return small;
    }
}
