/*
 * Applies notification button presses and updates to the radio service's RemoteViews, keyed by the
 * view id carried in the BUTTONS_ID extra. Each branch changes one view or acts on the player, and
 * the service's foreground notification is posted again afterwards.
 */
package com.music.hero.free.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.music.hero.free.music.service.RadioService;

public class RadioNotificationReceiver extends BroadcastReceiver {

    public final RadioService service;

    public RadioNotificationReceiver(RadioService service) {
        super();
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Defaults to 0 when the extra is missing, which matches no case and only posts the
        // notification again.
        int viewId = intent.getIntExtra("BUTTONS_ID", 0);
        switch (viewId) {
            case R.id.notificationimage:

                service.notificationViews.setImageViewBitmap(viewId,
                                                             service.thumbBitmap);
                break;
            case R.id.tv_notification_title:
                String title = intent.getStringExtra("NOTIFY_TITLE");

                service.notificationViews.setTextViewText(viewId,
                                                          title);
                break;
            case R.id.btn_notification_play:
                // The icon is chosen from the checked state read before any click below.
                boolean playing = service.playButton.isChecked();
                service.notificationViews.setInt(viewId,
                                                 "setImageResource",
                                                 playing ?
                                                     R.drawable.ic_stop_notification :
                                                     R.drawable.ic_play_notification);
                // Senders can pass false to refresh the icon without toggling playback.
                boolean operateRadio = intent.getBooleanExtra("OPERATE_RADIO",
                                                               true);
                if (operateRadio) {
                    service.playButton.performClick();
                }
                break;
            case R.id.btn_notification_quit:
                RadioService.stopFromDialog(service);
                break;

        }
        // Runs for every id, quit included, and posts the notification again under id 123 so view
        // changes show.
        service.startForeground(123,
                                service.foregroundNotification);
    }
}
