/*
 * Implements SavingPowerView.OnVisibleListener and declares no methods of its own. It only keeps
 * the VideoService it was built with.
 */
package com.music.hero.free.music;

import com.music.hero.free.music.service.VideoService;
import com.music.hero.free.music.view.SavingPowerView;

/** Gives SavingPowerView the service whose brightness it dims and restores. */
public class SavingPowerVisibleListener implements SavingPowerView.OnVisibleListener {
    public final VideoService service;

    public SavingPowerVisibleListener(VideoService service) {
        this.service = service;
    }
}
