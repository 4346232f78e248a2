/*
 * Receives the player page's JavaScript callbacks and wraps each one as an Event. dispatch posts
 * the event to the controller's main-thread handler, which delivers it to every listener. The
 * bridge's only state is its controller, which owns both the listener set and the handler.
 */
package com.music.hero.free.music;

import android.webkit.JavascriptInterface;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The JavaScript interface ("YouTubePlayerBridge") the player page calls. The calls come on a
 * WebView thread; each is passed to the listeners on the player's main-thread handler.
 */
public class YouTubePlayerBridge {
    /**
     * Quality names in the order of their reported index; a name not in the array maps to -1
     * through indexOf.
     */
    public static final String[] QUALITIES = {"small", "medium", "large", "hd720", "hd1080", "highres", "default"};

    public final YouTubePlayerController player;

    public YouTubePlayerBridge(YouTubePlayerController player) {
        this.player = player;
    }

    /**
     * A single callback to deliver; dispatch calls send once for each listener.
     */
    public interface Event {
        void send(YouTubePlayerController.PlayerStateListener listener);
    }

    public void dispatch(final Event event) {
        player.handler.post(new Runnable() {
            @Override
            public void run() {
                // Iterating over a copy lets a listener add or remove listeners during delivery
                // without a ConcurrentModificationException. HashSet gives no fixed delivery
                // order.
                for (YouTubePlayerController.PlayerStateListener listener : new ArrayList<>(player.listeners)) {
                    event.send(listener);
                }
            }
        });
    }

    @JavascriptInterface
    public void onReady() {
        dispatch(listener -> listener.onReady());
    }

    @JavascriptInterface
    public void onStateChange(final int state) {
        dispatch(listener -> listener.onPlayerStateChanged(state));
    }

    @JavascriptInterface
    public void onPlaybackQualityChange(final String quality) {
        // For example, "hd720" is reported as 3, and any unknown name as -1.
        dispatch(listener -> listener.onQualityChanged(Arrays.asList(QUALITIES).indexOf(quality)));
    }

    @JavascriptInterface
    public void onPlaybackRateChange(final double rate) {
        dispatch(listener -> listener.onPlaybackRateChanged(rate));
    }

    @JavascriptInterface
    public void onError(final int error) {
        dispatch(listener -> listener.onError(error));
    }

    @JavascriptInterface
    public void onApiChange() {
        dispatch(listener -> listener.onApiChange());
    }

    @JavascriptInterface
    public void currentSeconds(final float seconds) {
        dispatch(listener -> listener.updateProgress(seconds));
    }

    @JavascriptInterface
    public void onVideoDuration(final float duration) {
        dispatch(listener -> listener.onVideoDuration(duration));
    }

    @JavascriptInterface
    public void onVideoTitle(final String title) {
        dispatch(listener -> listener.setTitle(title));
    }

    @JavascriptInterface
    public void onVideoId(final String videoId) {
        // Both methods receive the same id, in this order, inside one posted runnable.
        dispatch(listener -> {
            listener.enableYoutubeButton(videoId);
            listener.onVideoIdChanged(videoId);
        });
    }
}
