/*
 * Click handler for one chart row. It builds an intent for PlaylistPlaylistActivity that carries
 * the row's PlaylistBean and starts it from the adapter's context. Its only state is the adapter
 * and the bean, both fixed when the row is bound.
 */
package com.music.hero.free.music;

import android.content.Intent;
import android.view.View;

import com.music.hero.free.music.adapter.RecyclerChartAdapter;
import com.music.hero.free.music.bean.PlaylistBean;
import com.music.hero.free.music.ui.activity.PlaylistPlaylistActivity;

/**
 * Opens the playlist screen for one chart entry.
 */
public class ChartClickListener implements View.OnClickListener {
    public final RecyclerChartAdapter adapter;
    public final PlaylistBean playlist;

    public ChartClickListener(final RecyclerChartAdapter adapter, final PlaylistBean playlist) {
        this.adapter = adapter;
        this.playlist = playlist;
    }

    @Override
    public void onClick(final View v) {
        // Starts from the adapter's context, which must be able to start activities.
        final Intent intent = new Intent(this.adapter.context, PlaylistPlaylistActivity.class);
        // The playlist screen reads the bean under this key, so both sides must keep the same
        // spelling.
        intent.putExtra("PLAYLIST_BEAN", this.playlist);
        // Tells the playlist screen it was opened from the charts.
        intent.putExtra("from_charts", 1);
        this.adapter.context.startActivity(intent);
    }
}
