package com.music.hero.free.music;

import android.view.View;
import android.widget.ToggleButton;

import com.music.hero.free.music.service.VideoService;

/**
 * The saving-power cover's play/pause toggle (play_favorite): checked plays, unchecked pauses. The
 * controls keep it in step with the player (ControlsOverlay.setPlaying).
 */
public class SavingPowerFavoriteListener implements View.OnClickListener {
    public final VideoService service;

    public SavingPowerFavoriteListener(VideoService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        if (((ToggleButton) v).isChecked()) {
            service.playerView.play();
        } else {
            service.playerView.pause();
        }
    }
}
