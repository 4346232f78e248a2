/*
 * Drives the control layer over an embedded player. Taps on the panel and buttons toggle
 * visibility, play state and fullscreen, or hand work to the bound service when a callback is set.
 * Player state, duration and progress reports arrive through the listener methods and update the
 * icons, seek bar, spinner and labels. All visibility changes go through animateControls, which
 * does nothing until a state change sets canAnimateControls and while locked is set. setPlaying is
 * the one place that records the play state, and a seek leaves a target in pendingProgress that
 * holds back updateProgress until playback reaches it.
 */
package com.music.hero.free.music;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.music.hero.free.music.bean.VideoBean;
import com.music.hero.free.music.service.VideoService;
import com.music.hero.youtube.player.YouTubePlayerView;

/**
 * Binds the player control views, fades them with a 300 ms animation and hides them 3 s after they
 * appear during playback. The service buttons act on the service through callback; while callback
 * is null, they do nothing.
 */
public class ControlsOverlay implements View.OnClickListener, FullscreenListener, YouTubePlayerController.PlayerStateListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Last value passed to setPlaying; animateControls reads it to decide whether to schedule the
     * auto-hide and whether to hide the YouTube button after a fade-out.
     */
    public boolean playing = false;
    /**
     * Set by animateControls before its animation runs, so a second panel tap during a fade
     * already toggles the other way.
     */
    public boolean controlsShown = true;
    /**
     * Starts false, so panel taps and scheduled hides have no effect until onPlayerStateChanged
     * sees state 3, -1, 1, 2 or 5.
     */
    public boolean canAnimateControls = false;
    /**
     * While true, the first play that hides the YouTube button waits 3000 ms; hideYoutubeTask
     * clears it and reset sets it again.
     */
    public boolean firstShow = true;

    public final View panel;
    public final View controlsRoot;
    public final TextView titleView;
    public final TextView currentTimeView;
    public final TextView durationView;
    public final ProgressBar progressBar;
    public final ImageView loadingBg;
    public final ImageView playButton;
    public final ImageView youtubeButton;
    public final ImageView fullscreenButton;
    public final ImageView customModeButton;
    public final ImageView customLeftButton;
    public final ImageView customRightButton;
    public final SeekBar seekBar;
    public final ImageView showSmallButton;
    public final ImageView jumpToMainButton;
    public final ImageView savingPowerButton;
    public final ImageView addToPlaylistButton;
    public final ImageView disclaimerButton;
    public final ImageView shareButton;
    public final ImageView closeButton;
    /** The top-function bar: hidden in the small states, shown when expanded. */
    public final View controlsContainer;
    public boolean controlsHidden;

    public final YouTubePlayerView playerView;
    public Drawable[] playModeIcons;
    public int playMode;
    /**
     * While null, the service-only buttons are ignored and setPlaying only changes the icon.
     */
    public ServicePlayerCallback callback;
    /**
     * Set true on state 1 and false on state -1; every other state leaves it as it was.
     */
    public boolean started = false;
    /**
     * When true, animateControls returns at once, and state 1 hides the YouTube button even while
     * the controls are visible.
     */
    public boolean locked = false;

    /**
     * Bound to the main looper, so the posted hide task touches views on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Posted 3000 ms ahead by animateControls and onPlayerStateChanged while playing, and removed
     * whenever playback stops or the controls fade out.
     */
    public final Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            animateControls(0f);
        }
    };

    /**
     * Posted on the button's own queue, so youtubeButton.removeCallbacks cancels it rather than
     * the handler.
     */
    public final Runnable hideYoutubeTask = new Runnable() {
        @Override
        public void run() {
            youtubeButton.setVisibility(View.GONE);
            firstShow = false;
        }
    };

    /**
     * True from the start of a drag until its end; during that time updateProgress leaves the
     * thumb alone.
     */
    public boolean seeking = false;
    /**
     * Seek target in seconds, or -1 when there is none; only values above 0 block progress
     * updates.
     */
    public int pendingProgress = -1;

    public ControlsOverlay(YouTubePlayerView playerView, View rootView) {
        this.playerView = playerView;

        // Each view comes from rootView; an id that is missing there yields null, and the
        // setOnClickListener calls below would then throw.
        this.panel = rootView.findViewById(ViewIds.panel);
        this.controlsRoot = rootView.findViewById(ViewIds.controls_root);
        this.titleView = rootView.findViewById(ViewIds.video_title);
        this.currentTimeView = rootView.findViewById(ViewIds.video_current_time);
        this.durationView = rootView.findViewById(ViewIds.video_duration);
        this.progressBar = rootView.findViewById(ViewIds.progress);
        this.loadingBg = rootView.findViewById(ViewIds.iv_loading_bg);
        this.playButton = rootView.findViewById(ViewIds.play_button);
        this.youtubeButton = rootView.findViewById(ViewIds.youtube_button);
        this.fullscreenButton = rootView.findViewById(ViewIds.fullscreen_button);
        this.customModeButton = rootView.findViewById(ViewIds.custom_action_mode_button);
        this.customLeftButton = rootView.findViewById(ViewIds.custom_action_left_button);
        this.customRightButton = rootView.findViewById(ViewIds.custom_action_right_button);
        this.seekBar = rootView.findViewById(ViewIds.seek_bar);

        // This object listens to all of these views itself, and onClick tells them apart by
        // identity; the YouTube button gets its listener later in enableYoutubeButton.
        seekBar.setOnSeekBarChangeListener(this);
        panel.setOnClickListener(this);
        playButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        showSmallButton = rootView.findViewById(ViewIds.video_show_small);
        jumpToMainButton = rootView.findViewById(ViewIds.video_jump_to_main);
        savingPowerButton = rootView.findViewById(ViewIds.video_enter_saving_power_mode);
        addToPlaylistButton = rootView.findViewById(ViewIds.video_add_to_playlist);
        disclaimerButton = rootView.findViewById(ViewIds.video_disclaimer);
        shareButton = rootView.findViewById(ViewIds.video_share);
        closeButton = rootView.findViewById(ViewIds.video_close);
        controlsContainer = rootView.findViewById(R.id.controls_container);
        showSmallButton.setOnClickListener(this);
        jumpToMainButton.setOnClickListener(this);
        savingPowerButton.setOnClickListener(this);
        addToPlaylistButton.setOnClickListener(this);
        disclaimerButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    /**
     * Callers pass 0 or 1. For example, animateControls(1) while playing marks the controls shown,
     * fades them in over 300 ms and posts hideControlsTask, which calls animateControls(0) three
     * seconds later.
     */
    public final void animateControls(float alpha) {
        if(!canAnimateControls || locked) return;

        // Any nonzero alpha counts as shown.
        controlsShown = alpha != 0;
        if(alpha == 1 && playing) {
            handler.postDelayed(hideControlsTask, 3000);
        } else {
            handler.removeCallbacks(hideControlsTask);
        }

        // Visibility changes at the edges of the fade: VISIBLE at the start of a fade-in so it can
        // be seen, and GONE after a fade-out so the hidden controls take no space or touches.
        controlsRoot.animate()
            .alpha(alpha)
            .setDuration(300)
            .setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if(alpha == 1) {
                        controlsRoot.setVisibility(View.VISIBLE);
                        youtubeButton.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if(alpha == 0) {
                        controlsRoot.setVisibility(View.GONE);
                        // While paused, the YouTube button stays visible after the controls are
                        // gone.
                        if(playing) {
                            youtubeButton.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {}

                @Override
                public void onAnimationRepeat(Animator animation) {}
            })
            .start();

        // The YouTube button always fades in with the controls, but fades out only during
        // playback; a fade-out while paused leaves it at full alpha.
        if(alpha == 1 || playing) {
            youtubeButton.animate()
                .alpha(alpha)
                .setDuration(300)
                .start();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == panel) {
            animateControls(controlsShown ? 0f : 1f);

        } else if (v == playButton) {
            // The state flips first, so the icon and the service already show the new state when
            // the player is told to play or pause.
            setPlaying(!playing);

            if (playing) {
                playerView.play();
            } else {
                playerView.pause();
            }

        } else if (v == fullscreenButton) {
            // Leaving fullscreen is left to playerView. Entering is done here: both layout
            // dimensions are stretched to MATCH_PARENT, the flag is set and every registered
            // listener is notified.
            if (playerView.fullscreen) {
                playerView.exitFullscreen();
            } else {
                ViewGroup.LayoutParams layoutParams = playerView.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                playerView.setLayoutParams(layoutParams);
                playerView.fullscreen = true;
                for (FullscreenListener listener : playerView.fullscreenListeners) {
                    listener.onEnterFullscreen();
                }
            }
        } else if (callback != null) {
            if (v == showSmallButton) {
                callback.minimize();
            } else if (v == jumpToMainButton) {
                VideoService.launchMainActivity(callback.service);
                callback.minimize();
            } else if (v == savingPowerButton) {
                callback.minimize();
                VideoService.enterSavingPower(callback.service);
            } else if (v == addToPlaylistButton) {
                callback.minimize();
                VideoService service = callback.service;
                // Throws if currentIndex is outside queue.
                VideoBean bean = service.queue.get(service.currentIndex);
                AddToPlaylistDialog dialog = new AddToPlaylistDialog(service, bean);
                dialog.initViews();
                dialog.show();
            } else if (v == disclaimerButton) {
                AppDialogs.showCopyrightDialog(callback.service, false, true);
            } else if (v == shareButton) {
                callback.minimize();
                // Playback is paused before the share chooser opens over it.
                callback.service.playerView.pause();
                VideoService service = callback.service;
                VideoBean bean = service.queue.get(service.currentIndex);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT,
                        "https://www.youtube.com/watch?v=" + bean.id);
                intent.setType("text/plain");
                Intent chooser = Intent.createChooser(intent, service.getString(R.string.share_title));
                // The chooser is started from a Service context, and Android needs
                // FLAG_ACTIVITY_NEW_TASK to start an activity from outside an activity.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                service.startActivity(chooser);
            } else if (v == closeButton) {
                callback.minimize();
                // The overlay is minimized before the service stops itself.
                callback.service.stopSelf();
            }
        }
    }

    @Override
    public void onPlayerStateChanged(int state) {
        // Every state change drops any seek target, so an old target can no longer hold back
        // progress updates.
        pendingProgress = -1;
        // 1 = playing, 3 = buffering, -1 = unstarted
        if (state != 1 && state != 2 && state != 5) {
            setPlaying(false);

            if(state == 3) {
                progressBar.setVisibility(View.VISIBLE);
                canAnimateControls = true;
            }

            if(state == -1) {
                panel.setBackgroundColor(Color.TRANSPARENT);
                canAnimateControls = true;
                progressBar.setVisibility(View.GONE);
            }
        } else {
            panel.setBackgroundColor(Color.TRANSPARENT);
            progressBar.setVisibility(View.GONE);
            // A custom button is shown only if some other code has attached a click listener to
            // it; otherwise it is removed from the layout.
            if (customModeButton.hasOnClickListeners()) {
                customModeButton.setVisibility(View.VISIBLE);
            } else {
                customModeButton.setVisibility(View.GONE);
            }
            if (customLeftButton.hasOnClickListeners()) {
                customLeftButton.setVisibility(View.VISIBLE);
            } else {
                customLeftButton.setVisibility(View.GONE);
            }
            if (customRightButton.hasOnClickListeners()) {
                customRightButton.setVisibility(View.VISIBLE);
            } else {
                customRightButton.setVisibility(View.GONE);
            }
            canAnimateControls = true;
            // Of the three states in this branch, only 1 counts as playing. For example, state 2
            // sets playing false and cancels the pending auto-hide.
            setPlaying(state == 1);

            if(playing) {
                handler.postDelayed(hideControlsTask, 3000);
            } else {
                handler.removeCallbacks(hideControlsTask);
            }
        }

        // In state 1, with the controls gone or locked, the YouTube button is hidden after 3000 ms
        // the first time and otherwise on the next pass of the button's queue.
        if(state == 1 && (controlsRoot.getVisibility() == View.GONE || locked)) {
            long delayMillis = firstShow ? 3000L : 0L;
            youtubeButton.postDelayed(hideYoutubeTask, delayMillis);
        } else {
            // A hide still pending from an earlier play is dropped, so the button stays shown.
            youtubeButton.removeCallbacks(hideYoutubeTask);
            youtubeButton.setAlpha(1f);
            youtubeButton.setVisibility(View.VISIBLE);
        }
        if (state == 1) {
            started = true;
        } else if (state == -1) {
            started = false;
        }
        // The loading background is hidden on any state change, including errors and unstarted.
        loadingBg.setVisibility(View.GONE);
    }

    /**
     * Updates the play icon. With a callback, it also mirrors the state into the service: the
     * paused flag, a broadcast and both toggles. The saving-power toggle is touched only while
     * savingPowerView exists.
     */
    public final void setPlaying(boolean playing) {
        this.playing = playing;
        // The icon shows the action a tap will take: pause while playing, play while paused.
        int iconsId = playing ? DrawableResourceIds.ic_pause_video : DrawableResourceIds.ic_play_video;
        playButton.setImageResource(iconsId);
        if (callback != null) {
            VideoService service = callback.service;
            service.isPaused = !playing;
            // Sent on every call with a callback, so other parts listening for this action hear
            // about changes that start from the player as well as from taps.
            Intent intent = new Intent();
            intent.setAction("ACTION_BUTTON");
            intent.putExtra("BUTTONS_ID", R.id.btn_notification_play);
            intent.putExtra("OPERATE_VIDEO", false);
            service.sendBroadcast(intent);
            service.miniPlayToggle.setChecked(playing);
            if (service.savingPowerView != null) {
                service.savingPowerPlayToggle.setChecked(playing);
            }
        }
    }

    @Override
    public void onVideoIdChanged(String videoId) {}

    /* SeekBar.OnSeekBarChangeListener methods */

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for both user drags and setProgress calls from updateProgress, so the time label
        // follows the thumb either way; progress is in seconds.
        currentTimeView.setText(AppUtils.formatTime(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        seeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Remember the target so progress updates are ignored until playback reaches it
        if (playing) {
            // Only a seek during playback sets a target; a seek while paused leaves
            // pendingProgress as it was.
            pendingProgress = seekBar.getProgress();
        }
        int progress = seekBar.getProgress();
        // Before the player is initialized the seek is dropped, and the bar keeps the dragged
        // position.
        if (playerView.initialized) {
            YouTubePlayerController webView = playerView.webView;
            // The seek runs on the controller's own handler, not in this callback.
            webView.handler.post(new SeekToTask(webView, progress));
        }
        // Cleared only after the seek is posted, so no progress report can move the thumb between
        // the end of the drag and the request.
        seeking = false;
    }

    @Override
    public void onReady() {}

    @Override
    public void onApiChange() {}

    @Override
    public void onError(int error) {}

    @Override
    public void onPlaybackRateChanged(double rate) {}

    @Override
    public void onQualityChanged(int quality) {}

    /* FullscreenListener methods */

    @Override
    public void onExitFullscreen() {
        fullscreenButton.setImageResource(DrawableResourceIds.pressed_fullscreen_enter);
    }

    @Override
    public void onEnterFullscreen() {
        fullscreenButton.setImageResource(DrawableResourceIds.pressed_fullscreen_exit);
    }

    public void reset() {
        // Zeroing max and progress empties the bar until onVideoDuration sets the next length.
        seekBar.setProgress(0);
        seekBar.setMax(0);
        // The text changes are posted to the views rather than applied directly.
        durationView.post(new Runnable() {
            @Override
            public void run() {
                durationView.setText(R.string.null_time);
            }
        });
        titleView.post(new Runnable() {
            @Override
            public void run() {
                titleView.setText("");
            }
        });
        // Removing the listener makes the YouTube button inert until enableYoutubeButton runs again.
        youtubeButton.setOnClickListener(null);
        // The next play again waits 3000 ms before hiding the YouTube button.
        firstShow = true;
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void onVideoDuration(float duration) {
        durationView.setText(AppUtils.formatTime(duration));
        // The duration is cut down to whole seconds for the bar's maximum; for example, 215.7
        // gives a maximum of 215.
        seekBar.setMax((int)duration);
    }

    @Override
    public void updateProgress(float seconds) {
        // Reports during a drag are dropped, so the thumb stays under the finger.
        if (seeking) {
            return;
        }
        // After a seek, skip updates until the reported time matches the seek target
        if (pendingProgress > 0) {
            String current = AppUtils.formatTime(seconds);
            String pending = AppUtils.formatTime(pendingProgress);
            if (!current.equals(pending)) {
                return;
            }
        }
        // The first report that gets through clears the target, so later reports pass freely.
        pendingProgress = -1;
        seekBar.setProgress((int)seconds);
    }

    @Override
    public void enableYoutubeButton(String videoId) {
        // Each call installs a new listener that replaces the old one; reset removes it again
        // between videos.
        youtubeButton.setOnClickListener(new DisclaimerClickListener(ControlsOverlay.this));

    }

    /**
     * The callback must be set, because it is used without a check.
     */
    public class DisclaimerClickListener implements View.OnClickListener {
        public final ControlsOverlay controlsOverlay;

        public DisclaimerClickListener(ControlsOverlay controlsOverlay) {
            this.controlsOverlay = controlsOverlay;
        }

        @Override
        public void onClick(View view) {
            // Reads controlsOverlay.callback at tap time and uses it without a null check, so a
            // tap before a callback is set throws.
            ServicePlayerCallback playerCallback = controlsOverlay.callback;
            playerCallback.minimize();
            playerCallback.service.playerView.pause();
            VideoService service = playerCallback.service;
            VideoBean bean = service.queue.get(service.currentIndex);
            Context context = service;
            String id = bean.id;
            String url;
            // An empty or null video id falls back to the site root, so the dialog always has a
            // link to show.
            if (TextUtils.isEmpty(id)) {
                url = "https://www.youtube.com";
            } else {
                url = "https://www.youtube.com/watch?v=" + id;
            }
            // The disclaimer text and the link are joined by a newline. The positive button is
            // wired to an OpenUrlCallback built with that link; the negative button has no handler
            // set here.
            String message = context.getString(R.string.disclaimer_text) + "\n" + url;
            AlertDialogCompat.AppDialogBuilder builder = new AppDialogs(context);
            builder.content(message);
            builder.negativeText(R.string.dialog_ok);
            builder.positiveText(R.string.disclaimer_watch);
            builder.onPositive = new OpenUrlCallback(context, url);
            AlertDialogCompat dialog = builder.build();
            // Outside an activity the dialog needs an overlay window type
            if (!(context instanceof Activity)) {
                Window window = dialog.getWindow();
                int windowType;
                // From API 26, app overlay windows must use TYPE_APPLICATION_OVERLAY; older
                // releases get TYPE_SYSTEM_ERROR instead.
                if (Build.VERSION.SDK_INT >= 26) {
                    windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
                }
                window.setType(windowType);
            }
            dialog.show();
        }
    }
}
