package com.music.hero.free.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.music.hero.free.music.service.VideoService;

public class VideoServiceReceiver extends BroadcastReceiver {
    public final VideoService service;

    public VideoServiceReceiver(VideoService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // With no player controller the service stops itself. Otherwise a non-null "reason" extra
        // shrinks to the mini player, unless ignoreCloseDialogs is set.
        if (service.playerController == null) {
            service.stopSelf();
        } else {
            String state = intent.getStringExtra("reason");
            if (state != null && !service.ignoreCloseDialogs) {
                service.playerController.onCloseSystemDialogs();

                service.shrinkToMiniPlayer();
            }
        }
    }
}
