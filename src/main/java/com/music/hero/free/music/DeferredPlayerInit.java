/*
 * Callback that finishes setting up a YouTubePlayerView at a later time. When call runs, it
 * initializes the view's web view with the held state listener, marks the view initialized and
 * clears the view's pending callback.
 */
package com.music.hero.free.music;

import com.music.hero.youtube.player.YouTubePlayerView;

/**
 * Holds a player view and its state listener together. Both are fixed at construction.
 */
public class DeferredPlayerInit extends PlayerCallback {
    public final YouTubePlayerController.PlayerStateListener listener;
    public final YouTubePlayerView playerView;

    public DeferredPlayerInit(YouTubePlayerView youTubePlayerView, YouTubePlayerController.PlayerStateListener playerStateListener) {
        this.playerView = youTubePlayerView;
        this.listener = playerStateListener;
    }

    /** Initializes the player that was left waiting for the network. */
    @Override
    public void call() {
        // The listener passed here is the one fixed at construction, so the player reports to it.
        playerView.webView.initialize(listener);
        playerView.initialized = true;
        // Clearing the field leaves the view with no pending callback once this has run.
        playerView.playerCallback = null;
    }
}
