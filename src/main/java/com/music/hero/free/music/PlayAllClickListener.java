/*
 * Starts queue playback from a playlist screen. It takes the activity's video list, puts it in
 * VideoQueue, and starts VideoService at position 0 through AppUtils.startService.
 */
package com.music.hero.free.music;

import android.content.Intent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.music.hero.free.music.bean.VideoBean;
import com.music.hero.free.music.service.VideoService;
import com.music.hero.free.music.ui.activity.BasePlaylistActivity;

import java.util.ArrayList;

/**
 * Play all: queues the screen's videos and starts VideoService at the first one.
 */
public class PlayAllClickListener implements View.OnClickListener {
    public final BasePlaylistActivity activity;

    public PlayAllClickListener(BasePlaylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ArrayList<VideoBean> videos = activity.getVideoList();
        // A null or empty list does nothing, so the service is never started with an empty queue.
        if (videos != null && !videos.isEmpty()) {
            Glide.get(activity).clearMemory();
            Intent intent = new Intent(activity, VideoService.class);
            // The list travels through VideoQueue, not the intent; only the start index is an
            // extra. The queue is therefore set before the service is started.
            VideoQueue.setVideos(videos);
            intent.putExtra("VIDEO_POS", 0);
            AppUtils.startService(activity, intent);
        }
    }
}
