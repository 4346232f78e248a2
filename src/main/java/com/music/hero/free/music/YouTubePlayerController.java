/*
 * A WebView that loads the bundled player page and registers a YouTubePlayerBridge on it.
 * Listeners receive events only after initialize has been called. The bridge shares handler and
 * listeners with this class: its posted runnables read the set on the main thread. destroy clears
 * both, so any event already posted but not yet run is dropped; it must be the last call.
 */
package com.music.hero.free.music;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * The player web view. It hosts the YouTube IFrame player page (asset youtube_player.html),
 * whose events reach the listeners through YouTubePlayerBridge. Commands go to the page as
 * javascript: URLs posted on handler (CueVideoTask, PlayVideoTask, PauseVideoTask, SeekToTask).
 */
public class YouTubePlayerController extends WebView {
    /**
     * A main-looper handler, so that calls arriving on the WebView's JavaScript thread reach
     * listeners on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Adding the same listener twice keeps a single copy.
     */
    public final Set<PlayerStateListener> listeners = new HashSet<>();

    public YouTubePlayerController(Context context) {
        super(context);
    }

    /**
     * Adds the listener and loads the player page; the page reports onReady once the IFrame
     * player can take commands.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void initialize(PlayerStateListener listener) {
        // Each call adds its listener and loads the page again.
        listeners.add(listener);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        // Lets the page start playback without a user tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        // This name must match the object the page's script calls.
        addJavascriptInterface(new YouTubePlayerBridge(this), "YouTubePlayerBridge");
        setWebChromeClient(new WebChromeClient());
        String page;
        try {
            page = AppUtils.readAsset(getContext(), "youtube_player.html");
        } catch (IOException e) {
            // An unreadable asset is rethrown unchecked instead of leaving a blank player.
            throw new RuntimeException("Can't read the player page", e);
        }
        // The base URL sets the page's origin for the embedded player; a null history URL is
        // passed.
        loadDataWithBaseURL("https://www.youtube.com", page, "text/html", "utf-8", null);
    }

    @Override
    public void destroy() {
        listeners.clear();
        // Passing null removes every pending runnable and message on handler before the WebView is
        // torn down.
        handler.removeCallbacksAndMessages(null);
        super.destroy();
    }

    /**
     * The player's events, one method per IFrame API event (the names are the app's). States are
     * the IFrame ints: -1 unstarted, 0 ended, 1 playing, 2 paused, 3 buffering, 5 cued.
     */
    public interface PlayerStateListener {
        void onReady();

        /** onStateChange. */
        void onPlayerStateChanged(int state);

        /** onPlaybackQualityChange: the index of the quality in YouTubePlayerBridge.QUALITIES. */
        void onQualityChanged(int quality);

        /** onError: the IFrame error code (2 bad id, 5 HTML5 error, 100 not found, 101/150 not embeddable). */
        void onError(int error);

        /** onPlaybackRateChange: the playback rate. */
        void onPlaybackRateChanged(double rate);

        /** onApiChange. */
        void onApiChange();

        /** The current time in seconds, reported several times a second while playing. */
        void updateProgress(float seconds);

        /** The video's duration in seconds. */
        void onVideoDuration(float duration);

        void setTitle(String title);

        /** The playing video's id (for the YouTube button). */
        void enableYoutubeButton(String videoId);

        /** The playing video's id. */
        void onVideoIdChanged(String videoId);
    }
}
