/*
 * Keeps the tapped row's position. On a click it makes that position the service's current index,
 * loads the video from second 0 and refreshes the player UI. It relies on the adapter's context
 * being the VideoService itself.
 */
package com.music.hero.free.music;

import android.view.View;

import com.music.hero.free.music.service.VideoService;

/** A tap on a row of the player's queue plays that video. */
public class VideoItemClickListener implements View.OnClickListener {
    public final VideoQueueAdapter adapter;
    public final int position;

    public VideoItemClickListener(VideoQueueAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The cast throws ClassCastException if the adapter was built with any other Context.
        VideoService service = (VideoService) adapter.context;
        service.currentIndex = position;
        service.playerView.loadVideo(adapter.videos.get(position).id, 0);
        service.updateCurrentVideoUi();
    }
}
