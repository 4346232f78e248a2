/*
 * Hosts a YouTubePlayerController web view that fills the frame, with an inflated controls layout
 * on top, and makes a ControlsOverlay and a PlaybackResumeListener listeners of that controller.
 * Playback commands are posted to the controller's handler as tasks and are dropped while the
 * initialized flag is false. exitFullscreen restores the normal size and notifies each registered
 * FullscreenListener. A regained network either runs the pending playerCallback or resumes
 * playback. When the layout height is wrap_content, the view measures itself to 16:9.
 */
package com.music.hero.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.music.hero.free.music.AppUtils;
import com.music.hero.free.music.ControlsOverlay;
import com.music.hero.free.music.CueVideoTask;
import com.music.hero.free.music.FullscreenListener;
import com.music.hero.free.music.NetworkReceiver;
import com.music.hero.free.music.PauseVideoTask;
import com.music.hero.free.music.PlayVideoTask;
import com.music.hero.free.music.PlayerCallback;
import com.music.hero.free.music.PlayerLayoutIds;
import com.music.hero.free.music.ServicePlayerCallback;
import com.music.hero.free.music.PlaybackResumeListener;
import com.music.hero.free.music.YouTubePlayerController;

import java.util.HashSet;
import java.util.Set;

public class YouTubePlayerView extends FrameLayout implements NetworkReceiver.NetworkListener {
    public final Set<FullscreenListener> fullscreenListeners;
    public final YouTubePlayerController webView;
    public final ControlsOverlay controls;
    public final View controlsView;
    public final NetworkReceiver networkReceiver;
    public final PlaybackResumeListener resumeListener;
    /**
     * Gates loadVideo, play and pause, which queue nothing while it is false, and picks the branch
     * onNetworkAvailable takes.
     */
    public boolean initialized = false;
    public boolean fullscreen = false;
    /**
     * Deferred initialization step, run by onNetworkAvailable while the player is not yet
     * initialized.
     */
    public PlayerCallback playerCallback;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        webView = new YouTubePlayerController(context);
        // Added first, so the controls inflated next are drawn above the web view.
        addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // With this frame as the root, the layout is attached here and the returned view is this
        // frame itself, not the layout's top view.
        controlsView = inflate(context, PlayerLayoutIds.player_controls, this);

        controls = new ControlsOverlay(this, controlsView);

        resumeListener = new PlaybackResumeListener(this);

        fullscreenListeners = new HashSet<>();
        // The constructor registers the overlay as the only fullscreen listener.
        fullscreenListeners.add(controls);

        webView.listeners.add(controls);
        webView.listeners.add(resumeListener);

        // Hands this view to the receiver as its NetworkListener.
        networkReceiver = new NetworkReceiver(this);

    }

    public void setControlsHidden(boolean hidden) {
        ControlsOverlay overlay = controls;
        FrameLayout.LayoutParams buttonParams = (FrameLayout.LayoutParams) overlay.youtubeButton.getLayoutParams();
        View container = overlay.controlsContainer;
        if (hidden) {
            container.setVisibility(View.GONE);
            // After the first show, hiding the controls leaves the button visible only when paused
            // and a click listener is set; for example, paused after loadVideo installed the
            // disclaimer listener gives VISIBLE.
            if (!overlay.firstShow) {
                ImageView button = overlay.youtubeButton;
                button.setVisibility(!overlay.playing && button.hasOnClickListeners() ? View.VISIBLE : View.GONE);
            } else if (overlay.playing) {
                // On the first show while playing, the YouTube button hides after 3000 ms
                // instead of the visibility changing now.
                overlay.youtubeButton.postDelayed(overlay.hideYoutubeTask, 3000L);
            }
            // Hidden controls let the button sit flush in the corner; shown controls push it 12dp
            // in from the end and 28dp up.
            buttonParams.setMarginEnd(0);
            buttonParams.bottomMargin = 0;
        } else {
            container.setVisibility(View.VISIBLE);
            if (!overlay.firstShow) {
                // The container was just made VISIBLE, so this reduces to showing the button only
                // when it has a click listener.
                overlay.youtubeButton.setVisibility(overlay.controlsContainer.getVisibility() != View.GONE && overlay.youtubeButton.hasOnClickListeners() ? View.VISIBLE : View.GONE);
            }
            buttonParams.setMarginEnd(AppUtils.dpToPx(overlay.playerView.getContext(), 12.0F));
            buttonParams.bottomMargin = AppUtils.dpToPx(overlay.playerView.getContext(), 28.0F);
        }
        overlay.controlsHidden = hidden;
    }

    public void loadVideo(String videoId, float startSeconds) {
        if (!initialized) {
            return;
        }
        // Cueing runs later through the controller's handler, while the overlay is reset right
        // away.
        webView.handler.post(new CueVideoTask(webView, videoId, startSeconds));
        controls.reset();
        // Each load installs a fresh disclaimer listener, which makes hasOnClickListeners true for
        // the checks in setControlsHidden.
        controls.youtubeButton.setOnClickListener(controls.new DisclaimerClickListener(controls));
    }

    public void play() {
        if (!initialized) {
            return;
        }

        webView.handler.post(new PlayVideoTask(webView));
    }

    public void pause() {
        if (!initialized) {
            return;
        }

        webView.handler.post(new PauseVideoTask(webView));
    }

    public void setFullscreenControls(boolean visible) {
    }

    public int getCurrentMode() {
        // The mode is held on the overlay; this view keeps no copy.
        return controls.playMode;
    }

    public void setOnTopFunctionButtonListener(ServicePlayerCallback listener) {
        // Stored on the overlay, replacing any earlier callback.
        controls.callback = listener;
    }

    public void exitFullscreen() {
        // Returns early when not fullscreen, so listeners are not notified twice.
        if (!fullscreen) {
            return;
        }

        ViewGroup.LayoutParams params = getLayoutParams();
        // A wrap_content height brings back the 16:9 sizing in onMeasure.
        params.height = (ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = (ViewGroup.LayoutParams.MATCH_PARENT);

        setLayoutParams(params);
        fullscreen = false;

        // Listeners run after the layout change and the flag reset, so a listener that reads
        // fullscreen sees false.
        for (FullscreenListener fullscreenListener : fullscreenListeners) {
            fullscreenListener.onExitFullscreen();
        }

    }

    /**
     * Runs the deferred initialization when the player was started offline, else resumes a
     * video that stopped on a network error.
     */
    @Override
    public void onNetworkAvailable() {
        // When the player is not initialized but no callback is set, this falls through to resume.
        if (!initialized && playerCallback != null) {
            playerCallback.call();
        } else {
            resumeListener.resume();
        }
    }

    /**
     * Nothing happens when the network drops; recovery waits for onNetworkAvailable.
     */
    @Override
    public void onNetworkUnavailable() {
    }

    // With a wrap_content height the player keeps a 16:9 aspect ratio.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A 1080px width gives an exact height of 1080 * 9 / 16 = 607px after integer division.
        super.onMeasure(widthMeasureSpec, getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT ? MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) * 9 / 16, MeasureSpec.EXACTLY) : heightMeasureSpec);
    }


}
