/*
 * Posts a "removeFromPlaylist" MsgBean carrying the dialog's item on the default EventBus, then
 * dismisses the dialog.
 */
package com.music.hero.free.music;

import android.view.View;

import com.music.hero.free.music.bean.MsgBean;

import org.greenrobot.eventbus.EventBus;

/**
 * 从播放列表移除的点击事件
 */
public class RemoveFromPlaylistListener implements View.OnClickListener{
    public final FolderDialog dialog;

    public RemoveFromPlaylistListener(FolderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new MsgBean("removeFromPlaylist", dialog.item));
        dialog.dismiss();
    }
}
