/*
 * On a click, points the adapter's single shared FolderDialog at this row's video and shows it.
 */
package com.music.hero.free.music;

import android.view.View;

import com.music.hero.free.music.bean.VideoBean;

/** A queue row's "more" button: opens the adapter's folder dialog for the row's video. */
public class VideoMoreClickListener implements View.OnClickListener {
    public final VideoQueueAdapter adapter;
    public final VideoBean video;

    public VideoMoreClickListener(VideoQueueAdapter adapter, VideoBean video) {
        this.adapter = adapter;
        this.video = video;
    }

    @Override
    public void onClick(View v) {
        // The dialog is shared by all rows, so item must be set on every click; otherwise the
        // video of the previously clicked row would be used.
        adapter.dialog.item = video;
        adapter.dialog.show();
    }
}
