/*
 * Click handler for a video list row: it clears Glide's memory cache, hands the adapter's whole
 * list to VideoQueue and starts VideoService with the tapped index as the VIDEO_POS extra. An
 * interstitial ad is shown only when AppUtils reports that the service started.
 */
package com.music.hero.free.music;

import android.content.Intent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.music.hero.free.music.service.VideoService;
import com.music.hero.free.music.ui.activity.MainActivity;

public class VideoPositionClickListener implements View.OnClickListener {

    public final VideoListAdapter owner;
    public final int position;

    public @Override void onClick(View v) {
        // Glide requires clearMemory on the main thread, where onClick runs.
        Glide.get(owner.context).clearMemory();
        Intent intent = new Intent(owner.context, VideoService.class);
        // The queue is filled before the service starts, so VIDEO_POS is an index into this list.
        VideoQueue.setVideos(owner.videoList);
        intent.putExtra("VIDEO_POS", position);
        boolean success = AppUtils.startService(owner.context, intent);
        if (success) {
            MainActivity.showInterstitialAd();
        }

    }

    public VideoPositionClickListener(VideoListAdapter owner, int position) {
        super();
        this.owner = owner;
        this.position = position;
    }
}
