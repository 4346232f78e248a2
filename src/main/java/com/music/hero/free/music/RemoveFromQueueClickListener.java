/*
 * Handles a click by posting a remove from queue event for the dialog's item and then closing the
 * dialog.
 */
package com.music.hero.free.music;

import android.view.View;

import com.music.hero.free.music.bean.MsgBean;

import org.greenrobot.eventbus.EventBus;

public class RemoveFromQueueClickListener implements View.OnClickListener {
    public final FolderDialog dialog;

    public RemoveFromQueueClickListener(FolderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The item is read from the dialog before dismiss runs, and the event goes to the default
        // EventBus.
        EventBus.getDefault().post(new MsgBean("removeFromQueue", dialog.item));
        dialog.dismiss();
    }
}
