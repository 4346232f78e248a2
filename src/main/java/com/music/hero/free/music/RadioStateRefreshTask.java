/*
 * A Runnable that holds one RadioService and, when run, calls its refreshRadioState. It keeps no
 * state of its own, so the same instance can be posted again.
 */
package com.music.hero.free.music;

import com.music.hero.free.music.service.RadioService;

/**
 * Posted on the radio panel right after it is inflated: once the panel is up, the notification's
 * play icon is brought in line with the panel's play toggle.
 */
public class RadioStateRefreshTask implements Runnable {
    public final RadioService service;

    public RadioStateRefreshTask(RadioService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.refreshRadioState();
    }
}
