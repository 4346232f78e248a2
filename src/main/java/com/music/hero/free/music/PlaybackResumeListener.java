/*
 * Tracks what the web player is doing so that playback can restart after a network error. State
 * changes set isPlaying, and the progress and id callbacks record currentSecond and videoId.
 * onError marks stoppedOnError, and resume() reloads the video at the saved time. The other
 * callbacks do nothing.
 */
package com.music.hero.free.music;

import com.music.hero.youtube.player.YouTubePlayerView;

/**
 * Resumes playback after an HTML5 error (a lost network): it keeps the playing video and time,
 * and resume() reloads them once the network is back.
 */
public class PlaybackResumeListener implements YouTubePlayerController.PlayerStateListener {
    public final YouTubePlayerView playerView;
    public boolean isPlaying;
    public boolean stoppedOnError;
    public String videoId;
    public float currentSecond;

    public PlaybackResumeListener(YouTubePlayerView playerView) {
        this.playerView = playerView;
    }

    public void resume() {
        // Reloads only if the error came while a known video was playing; loadVideo restarts it
        // from currentSecond.
        if (stoppedOnError && isPlaying && videoId != null) {
            playerView.loadVideo(videoId, currentSecond);
        }
        // Cleared even when nothing reloads, so one error leads to at most one resume.
        stoppedOnError = false;
    }

    @Override
    public void onPlayerStateChanged(int state) {
        // States other than 0, 1 and 2 leave isPlaying as it was.
        if (state == 0 || state == 2) {
            isPlaying = false;
        } else if (state == 1) {
            isPlaying = true;
        }
    }

    @Override
    public void onError(int error) {
        // Other error codes do not arm a resume.
        if (error == 5) {
            stoppedOnError = true;
        }
    }

    @Override
    public void updateProgress(float seconds) {
        currentSecond = seconds;
    }

    @Override
    public void onVideoIdChanged(String videoId) {
        this.videoId = videoId;
    }

    @Override
    public void onReady() {}

    @Override
    public void onQualityChanged(int quality) {}

    @Override
    public void onPlaybackRateChanged(double rate) {}

    @Override
    public void onApiChange() {}

    @Override
    public void onVideoDuration(float duration) {}

    @Override
    public void setTitle(String title) {}

    @Override
    public void enableYoutubeButton(String videoId) {}
}
