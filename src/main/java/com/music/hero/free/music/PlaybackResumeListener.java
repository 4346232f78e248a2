package com.music.hero.free.music;

import com.music.hero.youtube.player.YouTubePlayerView;

/**
 * Resumes playback after an HTML5 error (a lost network): it keeps the playing video and time,
 * and resume() reloads them once the network is back.
 */
public class PlaybackResumeListener implements YouTubePlayerController.PlayerStateListener {
    public final YouTubePlayerView playerView;
    public boolean isPlaying;
    public boolean canLoad;
    public String videoId;
    public float currentSecond;

    public PlaybackResumeListener(YouTubePlayerView playerView) {
        this.playerView = playerView;
    }

    public void resume() {
        if (canLoad && isPlaying && videoId != null) {
            playerView.loadVideo(videoId, currentSecond);
        }
        canLoad = false;
    }

    @Override
    public void onPlayerStateChanged(int state) {
        if (state == 0 || state == 2) {
            isPlaying = false;
        } else if (state == 1) {
            isPlaying = true;
        }
    }

    @Override
    public void onTimeChanged(int error) {
        if (error == 5) {
            canLoad = true;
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
    public void onDurationChanged(double rate) {}

    @Override
    public void onError() {}

    @Override
    public void setDuration2(float duration) {}

    @Override
    public void setTitle(String title) {}

    @Override
    public void setYoutubeDialog(String videoId) {}
}
