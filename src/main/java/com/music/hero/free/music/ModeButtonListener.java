/*
 * Cycles and saves the player's play mode. A click moves ControlsOverlay.playMode to the next
 * mode. setMode stores the mode, swaps the button icon and writes the mode to preferences, so the
 * three stay in step.
 */
package com.music.hero.free.music;

import android.view.View;

import com.music.hero.free.music.service.VideoService;

/**
 * The controls' play-mode button: cycles 0 repeat all, 1 shuffle, 2 repeat one, 3 stop at the
 * ends, shows the mode's icon and saves it as "startMode".
 */
public class ModeButtonListener implements View.OnClickListener {
    public final VideoService service;

    public ModeButtonListener(VideoService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        ControlsOverlay controls = service.playerView.controls;
        // Wraps around by the icon count: with the four icons the class comment lists, mode 3
        // becomes (3 + 1) % 4 = 0.
        setMode(service, (controls.playMode + 1) % controls.playModeIcons.length);
    }

    /**
     * mode must be a valid index into playModeIcons, or the icon lookup throws before the
     * preference is written.
     */
    public static void setMode(VideoService service, int mode) {
        ControlsOverlay controls = service.playerView.controls;
        controls.playMode = mode;
        controls.customModeButton.setImageDrawable(controls.playModeIcons[mode]);
        service.preferences.edit().putInt("startMode", mode).apply();
    }
}
