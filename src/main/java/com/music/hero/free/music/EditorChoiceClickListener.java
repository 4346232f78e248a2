/*
 * Click handler for one editor's choice row. Like ChartClickListener, it starts
 * PlaylistPlaylistActivity from the adapter's context with the row's PlaylistBean, but it sends 2
 * under "from_charts".
 */
package com.music.hero.free.music;

import android.content.Intent;
import android.view.View;

import com.music.hero.free.music.adapter.RecyclerEditorChoiceAdapter;
import com.music.hero.free.music.bean.PlaylistBean;
import com.music.hero.free.music.ui.activity.PlaylistPlaylistActivity;

/**
 * Opens the playlist screen for one editor's choice entry.
 */
public class EditorChoiceClickListener implements View.OnClickListener {
    public final RecyclerEditorChoiceAdapter adapter;
    public final PlaylistBean playlist;

    public EditorChoiceClickListener(RecyclerEditorChoiceAdapter adapter, PlaylistBean playlist) {
        this.adapter = adapter;
        this.playlist = playlist;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.adapter.context, PlaylistPlaylistActivity.class);
        // This is the same key the chart rows use, so the playlist screen reads the bean one way
        // for both sources.
        intent.putExtra("PLAYLIST_BEAN", this.playlist);
        // Tells the playlist screen it was opened from the editor's choice (its list is on the CDN).
        intent.putExtra("from_charts", 2);
        // The intent carries no FLAG_ACTIVITY_NEW_TASK, so adapter.context needs to be an Activity
        // for this start to work.
        this.adapter.context.startActivity(intent);
    }
}
