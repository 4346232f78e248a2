/*
 * Maps a ToggleButton's checked state to play or pause on the service's player view.
 */
package com.music.hero.free.music;

import android.view.View;
import android.widget.ToggleButton;

import com.music.hero.free.music.service.VideoService;

/**
 * The play/pause toggles (play_favorite) of the small window and of the saving-power cover:
 * checked plays, unchecked pauses. The controls keep them in step with the player
 * (ControlsOverlay.setPlaying).
 */
public class PlayPauseToggleListener implements View.OnClickListener {
    public final VideoService service;

    public PlayPauseToggleListener(VideoService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        // The button has already flipped its checked state when onClick runs, so checked means the
        // user just asked to play. This listener must only be set on ToggleButtons, or the cast
        // throws.
        if (((ToggleButton) v).isChecked()) {
            service.playerView.play();
        } else {
            service.playerView.pause();
        }
    }
}
