/*
 * Holds the VideoService that the top-function buttons act on. minimize performs the same two
 * steps as ScreenOffReceiver's non-saving-power branch.
 */
package com.music.hero.free.music;

import com.music.hero.free.music.service.VideoService;

/**
 * The player controls' link to the service (ControlsOverlay.callback): the top-function buttons
 * act on it, and the play state is mirrored into it.
 */
public class ServicePlayerCallback implements OnTopFunctionButtonListener {
    public final VideoService service;

    public ServicePlayerCallback(VideoService service) {
        this.service = service;
    }

    /** Leaves fullscreen and shrinks the player to the small window. */
    public void minimize() {
        // Fullscreen is left first, so the fullscreen listener restores portrait before the window
        // is shrunk.
        service.playerView.exitFullscreen();
        service.shrinkToMiniPlayer();
    }
}
