/*
 * Broadcast receiver tied to one VideoService. When the service has no player view, a broadcast
 * stops the service. Otherwise a broadcast that carries a "reason" extra takes the player out of
 * fullscreen and shrinks it to the mini player.
 */
package com.music.hero.free.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.music.hero.free.music.service.VideoService;

public class CloseSystemDialogsReceiver extends BroadcastReceiver {
    public final VideoService service;

    public CloseSystemDialogsReceiver(VideoService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // With no player view the service stops itself. Otherwise a non-null "reason" extra
        // shrinks to the mini player, unless saving-power mode (unlocked only by its slider) is on.
        if (service.playerView == null) {
            service.stopSelf();
        } else {
            // A broadcast with no "reason" extra leaves the player as it is.
            String reason = intent.getStringExtra("reason");
            if (reason != null && !service.isSavingPower) {
                // The player leaves fullscreen first, and only then does the service shrink it.
                service.playerView.exitFullscreen();

                service.shrinkToMiniPlayer();
            }
        }
    }
}
