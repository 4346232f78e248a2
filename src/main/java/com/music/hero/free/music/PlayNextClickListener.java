/*
 * Folder dialog action that posts a "playNext" MsgBean carrying the dialog's item on the default
 * EventBus, then closes the dialog.
 */
package com.music.hero.free.music;

import android.view.View;

import com.music.hero.free.music.bean.MsgBean;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks the player (VideoService.playNext) to play the dialog's video right after the current one.
 */
public class PlayNextClickListener implements View.OnClickListener {
    public final FolderDialog dialog;

    public PlayNextClickListener(FolderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Posting keeps the dialog apart from the service; the request has effect only if a
        // subscriber is registered.
        EventBus.getDefault().post(new MsgBean("playNext", dialog.item));
        dialog.dismiss();
    }
}
