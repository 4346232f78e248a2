/*
 * A Runnable that seeks the player by loading the page's JavaScript seekTo with a whole number of
 * seconds.
 */
package com.music.hero.free.music;

public class SeekToTask implements Runnable {
    public final YouTubePlayerController player;
    public final int seconds;

    public SeekToTask(YouTubePlayerController player, int seconds) {
        this.player = player;
        this.seconds = seconds;
    }

    @Override
    public void run() {
        player.loadUrl("javascript:seekTo(" + seconds + ")");
    }
}
