/*
 * An overlay whose first child fades in and out over 300 ms. A tap toggles the child, and five
 * seconds after it is shown or the view becomes visible the child fades out on its own. When a
 * fade ends and the VideoService reached through the listener is saving power and may write
 * settings, fading out sets manual brightness at level 20 and fading in restores the saved
 * brightness and mode. contentView is taken in onFinishInflate, so it must be set before any fade
 * or setVisibility call.
 */
package com.music.hero.free.music.view;

import android.animation.Animator;
import android.content.Context;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.music.hero.free.music.AppUtils;
import com.music.hero.free.music.DeviceChecker;
import com.music.hero.free.music.SavingPowerVisibleListener;
import com.music.hero.free.music.service.VideoService;

public class SavingPowerView extends FrameLayout {
    public View contentView;
    /**
     * The fade callbacks cast this to SavingPowerVisibleListener, so any other implementation
     * throws ClassCastException when a fade ends.
     */
    public OnVisibleListener listener;
    /**
     * True when the child is shown or fading in; a tap reads it to choose the next fade.
     */
    public boolean contentShown = true;

    /**
     * Always schedules the auto-hide again once a fade-in ends.
     */
    public static void fadeTo(SavingPowerView savingPowerView, float alpha) {
        savingPowerView.animateAlpha(alpha, true);
    }

    /**
     * Any pending auto-hide is cancelled first. contentShown flips at the start of the fade, so a tap
     * during a 300 ms fade reverses it.
     */
    public final void animateAlpha(final float alpha, final boolean scheduleHideIfShown) {
        removeCallbacks(this.hideRunnable);
        // Only an alpha of exactly 0 counts as hidden, so 0.5 would count as shown.
        this.contentShown = alpha != 0.0F;
        this.contentView.animate().alpha(alpha).setDuration(300).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                // Only the exact values 0 and 1 trigger end-of-fade work, so a fade to any other
                // alpha changes nothing here.
                if (alpha == 0.0F) {
                    contentView.setVisibility(GONE);
                    OnVisibleListener listener = SavingPowerView.this.listener;
                    if (listener != null) {
                        SavingPowerVisibleListener visibleListener = (SavingPowerVisibleListener) listener;
                        // Switch to manual brightness and dim the screen while hidden.
                        if (visibleListener.service.isSavingPower && DeviceChecker.canWriteSettings(visibleListener.service)) {
                            Settings.System.putInt(visibleListener.service.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                            AppUtils.setScreenBrightness(visibleListener.service, 20);
                        }
                    }
                } else if (alpha == 1.0F) {
                    if (scheduleHideIfShown) {
                        scheduleHide();
                    }
                    OnVisibleListener listener = SavingPowerView.this.listener;
                    if (listener != null) {
                        SavingPowerVisibleListener visibleListener = (SavingPowerVisibleListener) listener;
                        // Restore the saved brightness and mode.
                        if (visibleListener.service.isSavingPower && DeviceChecker.canWriteSettings(visibleListener.service)) {
                            VideoService service = visibleListener.service;
                            Settings.System.putInt(service.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, service.savedBrightness);
                            // Automatic mode is turned back on only if it was saved as automatic;
                            // otherwise the mode stays manual.
                            if (service.savedBrightnessAuto) {
                                Settings.System.putInt(service.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                            }
                        }
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationStart(Animator arg0) {
                // Made visible at the start so the fade-in can be seen; it becomes GONE only after
                // a fade-out ends.
                if (alpha == 1.0F) {
                    contentView.setVisibility(VISIBLE);
                }

            }
        }).start();
    }

    public final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            fadeTo(SavingPowerView.this, 0.0f);
        }
    };

    /**
     * Removing the pending hide first leaves a single countdown of 5000 ms from now.
     */
    public void resetHideTimer() {
        removeCallbacks(this.hideRunnable);
        scheduleHide();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        removeCallbacks(this.hideRunnable);
        // Any visibility change resets the child to fully shown; only VISIBLE starts the hide
        // countdown again.
        this.contentView.setAlpha(1.0f);
        this.contentView.setVisibility(View.VISIBLE);
        this.contentShown = true;
        if (visibility == View.VISIBLE) {
            scheduleHide();
        }
    }

    public SavingPowerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void scheduleHide() {
        postDelayed(hideRunnable, 5000);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        this.contentView = getChildAt(0);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Each tap reverses the current state and then, once shown, schedules a hide.
                animateAlpha(contentShown ? 0.0f : 1.0f, true);
            }
        });
        // Posted rather than called at once, so the first countdown is queued through the view's
        // message queue.
        post(new Runnable() {
            @Override
            public final void run() {
                scheduleHide();
            }
        });
    }

    public void setOnVisibleListener(OnVisibleListener onVisibleListener) {
        this.listener = onVisibleListener;
    }

    public interface OnVisibleListener {
    }
}
