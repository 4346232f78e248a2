/*
 * Implementers get one call for entering and one for leaving fullscreen.
 */
package com.music.hero.free.music;

/**
 * Told when the player enters or leaves fullscreen.
 */
public interface FullscreenListener {
    void onEnterFullscreen();

    void onExitFullscreen();
}
