package com.music.hero.free.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.music.hero.free.music.service.VideoService;

public class VideoNotificationReceiver extends BroadcastReceiver {

    public final VideoService service;

    public VideoNotificationReceiver(VideoService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing BUTTONS_ID gives 0, which matches no case, so only the foreground call below
        // runs.
        int id = intent.getIntExtra("BUTTONS_ID", 0);
        switch (id) {
            case R.id.btn_notification_play:
                boolean isInBackground = AppUtils.isInBackground(service);
                // While the app is in the background, a play/pause press changes nothing.
                if (!isInBackground) {
                    // The player's own reports (OPERATE_VIDEO false) come after its state changed: the flag is
                    // set to the opposite of that state (the service's paused flag), so the flip below lands on it.
                    if (!intent.getBooleanExtra("OPERATE_VIDEO", true)) service.notificationPlaying = service.isPaused;
                    if (service.notificationPlaying) {
                        // The icon is chosen from notificationPlaying before that flag is flipped
                        // below: true means the player is (or is about to be) paused, so the
                        // button offers play.
                        service.remoteViews.setInt(id, "setImageResource", R.drawable.ic_play_arrow);
                    } else {
                        service.remoteViews.setInt(id, "setImageResource", R.drawable.ic_pause);
                    }

                    // OPERATE_VIDEO defaults to true. When it is false, only the icon and flag
                    // change, and the player is left alone.
                    boolean operateVideo = intent.getBooleanExtra("OPERATE_VIDEO", true);
                    if (operateVideo) {
                        if (service.notificationPlaying) {
                            service.playerView.pause();
                        } else {
                            service.playerView.play();
                        }
                    }
                    service.notificationPlaying = !service.notificationPlaying;
                }
                break;
            case R.id.notification_close_button:
                service.stopSelf();
                break;
            case R.id.notification_maximize_button:
                if (!service.playerView.fullscreen) {
                    // Closing system dialogs collapses the notification shade before the player
                    // goes full screen.
                    service.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                    service.expandToFullScreen();
                }
                break;
            case R.id.notification_thumbnail:
                service.remoteViews.setImageViewBitmap(id, service.thumbBitmap);
                break;
            case R.id.notification_title:
                String title = intent.getStringExtra("NOTIFY_TITLE");
                service.remoteViews.setTextViewText(id, title);
                break;

        }
        try {
            // Every press reposts the notification so RemoteViews changes appear. Keeping id 123
            // replaces the existing notification instead of adding another.
            service.startForeground(123, service.notification);
        } catch (IllegalStateException e) {
            // Ignored if the service cannot be brought to the foreground.
        }
    }
}
