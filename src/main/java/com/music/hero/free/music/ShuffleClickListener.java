/*
 * A click handler that turns the toggle's state into a mode number and hands it to
 * ModeButtonListener.setMode.
 */
package com.music.hero.free.music;

import android.view.View;
import android.widget.ToggleButton;

import com.music.hero.free.music.service.VideoService;

/** The expanded player's shuffle toggle: on, the shuffle mode; off, repeat all. */
public class ShuffleClickListener implements View.OnClickListener {
    public final VideoService service;

    public ShuffleClickListener(VideoService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        // The cast requires the clicked view to be a ToggleButton. A checked toggle gives 1 and an
        // unchecked one gives 0.
        ModeButtonListener.setMode(service, ((ToggleButton) v).isChecked() ? 1 : 0);
    }
}
