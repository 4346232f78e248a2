/*
 * Click handler for a folder dialog that posts the folder's videos, as returned by
 * getPlaylistVideos, to EventBus subscribers under the "addToQueue" tag and then closes the
 * dialog.
 */
package com.music.hero.free.music;

import android.view.View;
import android.widget.Toast;

import com.music.hero.free.music.bean.MsgBean;

import org.greenrobot.eventbus.EventBus;

public class AddToQueueClickListener implements View.OnClickListener {

    public final FolderDialog dialog;

    public @Override void onClick(View v) {
        // The toast appears before the songs are posted.
        Toast.makeText(dialog.context, R.string.added_to_queue, Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new MsgBean("addToQueue", dialog.databaseHelper.getPlaylistVideos(dialog.folderName, 0, -1)));
        // The dialog closes only after the post call has returned.
        dialog.dismiss();
    }

    public AddToQueueClickListener(FolderDialog dialog) {
        super();
        this.dialog = dialog;
    }
}
