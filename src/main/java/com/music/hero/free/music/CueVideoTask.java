/*
 * Runnable that, when run, makes the player controller load a javascript: URL. That URL calls the
 * page's loadVideo with the held video id and start time.
 */
package com.music.hero.free.music;

/**
 * Loads a video into the player page and starts it (the page's loadVideo; cueVideo would wait
 * for a play command), so each video the queue moves to plays at once.
 */
public class CueVideoTask implements Runnable {
    public final YouTubePlayerController player;
    public final String videoId;
    /**
     * Where playback begins, in seconds, written into the script as Java prints a float.
     */
    public final float startSeconds;

    public CueVideoTask(YouTubePlayerController player, String videoId, float startSeconds) {
        this.player = player;
        this.videoId = videoId;
        this.startSeconds = startSeconds;
    }

    @Override
    public void run() {
        // The id is put inside single quotes as a JS string. For example, id abc with 12.5f gives
        // javascript:loadVideo('abc', 12.5), and 0f gives 0.0.
        player.loadUrl("javascript:loadVideo('" + videoId + "', " + startSeconds + ")");
    }
}
