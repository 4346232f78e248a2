/*
 * A click handler that calls stopSelf on the VideoService it holds. The clicked view is ignored,
 * so any view can share this listener.
 */
package com.music.hero.free.music;

import android.view.View;

import com.music.hero.free.music.service.VideoService;

/** The saving-power cover's close button: stops playback. */
public class SavingPowerCloseListener implements View.OnClickListener {
    public final VideoService service;

    public SavingPowerCloseListener(VideoService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        service.stopSelf();
    }
}
