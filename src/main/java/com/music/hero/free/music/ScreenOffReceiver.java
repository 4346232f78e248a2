/*
 * A BroadcastReceiver bound to one VideoService. Which branch runs depends on the service's
 * isSavingPower flag at the moment the broadcast arrives.
 */
package com.music.hero.free.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.music.hero.free.music.service.VideoService;

/**
 * Screen off: leaves saving-power mode (restoring the brightness), or else leaves fullscreen and
 * shrinks the player to the small window.
 */
public class ScreenOffReceiver extends BroadcastReceiver {
    public final VideoService service;

    public ScreenOffReceiver(VideoService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no player view there is nothing to restore or shrink, so the broadcast is ignored.
        if (service.playerView == null) {
            return;
        }
        if (service.isSavingPower) {
            service.restoreFromSavingPower();
        } else {
            service.playerView.exitFullscreen();
            service.shrinkToMiniPlayer();
        }
    }
}
