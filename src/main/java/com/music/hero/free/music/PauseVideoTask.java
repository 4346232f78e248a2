/*
 * Runnable that pauses the web player by running the page's pauseVideo function through the
 * controller's loadUrl.
 */
package com.music.hero.free.music;

public class PauseVideoTask implements Runnable {
    public final YouTubePlayerController player;

    public PauseVideoTask(YouTubePlayerController player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.loadUrl("javascript:pauseVideo()");
    }
}
