/*
 * A lock listener bound to one VideoService. On unlock it calls the static
 * VideoService.exitSavingPower with that service.
 */
package com.music.hero.free.music;

import com.music.hero.free.music.service.VideoService;
import com.music.hero.free.music.view.SlideLockView;

/** Sliding the cover's lock open leaves saving-power mode. */
public class SlideLockListener implements SlideLockView.LockListener {
    public final VideoService service;

    public SlideLockListener(VideoService service) {
        this.service = service;
    }

    @Override
    public void onUnlock() {
        VideoService.exitSavingPower(service);
    }
}
