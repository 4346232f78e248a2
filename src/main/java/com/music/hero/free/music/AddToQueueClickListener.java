package com.music.hero.free.music;

import android.view.View;
import android.widget.Toast;

import com.music.hero.free.music.bean.MsgBean;

import org.greenrobot.eventbus.EventBus;

public class AddToQueueClickListener implements View.OnClickListener {

    public final FolderDialog dialog;

    public @Override void onClick(View v) {
        // Duration 0 is Toast.LENGTH_SHORT. The toast appears before the songs are posted.
        Toast.makeText(dialog.context, 2131820594, 0).show();
        MsgBean pBean = new MsgBean("addToQueue", dialog.databaseHelper.getPlaylistVideos(dialog.folderName, 0, -1));
        // Posted on the default bus, and the dialog is dismissed only after posting.
        EventBus.getDefault().post(pBean);
        dialog.dismiss();
    }

    public AddToQueueClickListener(FolderDialog dialog) {
        super();
        this.dialog = dialog;
    }
}
