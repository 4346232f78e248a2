/*
 * Drives the service's queue from the web player's events. onReady loads the entry at currentIndex
 * from its start. State 0 moves on through playNextVideo, and state 1 records a successful play in
 * AppPrefs. The remaining callbacks do nothing.
 */
package com.music.hero.free.music;

import com.music.hero.free.music.service.VideoService;
import com.music.hero.free.music.ui.activity.MainActivity;

/**
 * The service's player listener: once the player page is ready it loads the queue's current
 * video, and when a video ends the queue moves on by the play mode.
 */
public class PlayerInitListener implements YouTubePlayerController.PlayerStateListener {
    public final VideoService service;

    public PlayerInitListener(VideoService service) {
        this.service = service;
    }

    @Override
    public void onReady() {
        // Guards against an index past the queue's end, for example an empty queue with
        // currentIndex 0; in that case nothing loads.
        if (service.queue.size() > service.currentIndex) {
            // Always starts at second 0, whatever the earlier position was.
            service.playerView.loadVideo(service.queue.get(service.currentIndex).id, 0);
        }
    }

    @Override
    public void onPlayerStateChanged(int state) {
        if (state == 0) {
            // false is the flag the next buttons also pass, so an ended video moves on exactly as
            // a tap on next would.
            VideoService.playNextVideo(service, false);
        } else if (state == 1) {
            // A video plays: MainActivity's rate prompt waits for this.
            AppPrefs.putBoolean(service, MainActivity.KEY_PLAY_SUCCESS_VIDEO, true);
        }
    }

    @Override
    public void onQualityChanged(int quality) {}

    @Override
    public void onError(int error) {}

    @Override
    public void onPlaybackRateChanged(double rate) {}

    @Override
    public void onApiChange() {}

    @Override
    public void updateProgress(float seconds) {}

    @Override
    public void onVideoDuration(float duration) {}

    @Override
    public void setTitle(String title) {}

    @Override
    public void enableYoutubeButton(String videoId) {}

    @Override
    public void onVideoIdChanged(String videoId) {}
}
