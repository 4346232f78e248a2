/*
 * Lays out the player window once, if the service has a window manager: it first shrinks the
 * player to the small window, then expands it to full screen, so full screen starts from the
 * small-window state.
 */
package com.music.hero.free.music;

import com.music.hero.free.music.service.VideoService;

/**
 * Runs once the player window is laid out: it sets the small-window state (and its window
 * flags), then expands the player full screen with the queue.
 */
public class InitialLayoutTask implements Runnable {
    public final VideoService service;

    public InitialLayoutTask(VideoService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.windowManager == null) {
            return;
        }
        service.shrinkToMiniPlayer();
        service.expandToFullScreen();
    }
}
