/*
 * Opens the playlist screen for one playlist when its view is clicked. It clears Glide's memory
 * cache first, then passes the bean to the new activity under the "PLAYLIST_BEAN" extra.
 */
package com.music.hero.free.music;

import android.content.Intent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.music.hero.free.music.bean.PlaylistBean;
import com.music.hero.free.music.ui.activity.PlaylistPlaylistActivity;

public class PlaylistClickListener implements View.OnClickListener {

    public final PlaylistAdapter host;
    public final PlaylistBean bean;

    public PlaylistClickListener(PlaylistAdapter host, PlaylistBean bean) {
        this.host = host;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // Frees cached images in memory before the new screen starts loading its own.
        Glide.get(host.context).clearMemory();
        Intent intent = new Intent(host.context, PlaylistPlaylistActivity.class);
        intent.putExtra("PLAYLIST_BEAN", bean);
        host.context.startActivity(intent);

    }
}
