/*
 * Runnable that resumes the web player by running the page's playVideo function through the
 * controller's loadUrl.
 */
package com.music.hero.free.music;

public class PlayVideoTask implements Runnable {
    public final YouTubePlayerController player;

    public PlayVideoTask(YouTubePlayerController player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.loadUrl("javascript:playVideo()");
    }
}
