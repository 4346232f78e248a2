/*
 * Receives a loaded video list and always stores it on the fragment. It then fills the top-tracks
 * card from that list, but only while the card's views still exist. The card shows the first
 * video's title and channel and up to four thumbnails.
 */
package com.music.hero.free.music;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.music.hero.free.music.bean.VideoBean;
import com.music.hero.free.music.ui.fragment.ChartFragment;
import com.music.hero.free.music.view.PlaylistItemRecyclerView;

import java.util.ArrayList;

/**
 * Fills the charts tab's top-tracks card from its (hidden) list: the first track's title and
 * channel, the first four thumbnails, and the fragment's videos, which the card's play button
 * queues.
 */
public class VideoLoadListener implements PlaylistItemRecyclerView.OnLoadVideosListener {
    public final ChartFragment fragment;
    public final PlaylistItemRecyclerView list;

    public VideoLoadListener(ChartFragment fragment, PlaylistItemRecyclerView list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public void onVideosLoaded(ArrayList<VideoBean> videos) {
        // The list is stored before the checks, so the play button gets the list even when nothing
        // is drawn.
        fragment.videos = videos;
        // The card's views are gone once the fragment's view is destroyed.
        if (videos.isEmpty() || fragment.mTvFirstTrackTitle == null) {
            return;
        }
        fragment.mTvFirstTrackTitle.setText(videos.get(0).title);
        fragment.mTvFirstTrackChannel.setText(videos.get(0).channelTitle);
        ImageView[] thumbs = {fragment.mIvThumb0, fragment.mIvThumb1, fragment.mIvThumb2, fragment.mIvThumb3};
        // The loop stops at whichever is shorter. For example, with 2 videos only thumbs 0 and 1
        // load, and thumbs 2 and 3 keep whatever they showed before.
        for (int i = 0; i < thumbs.length && i < videos.size(); i++) {
            // Glide.with(fragment) ties each load to the fragment's lifecycle.
            Glide.with(fragment).load(videos.get(i).thumbUrl).into(thumbs[i]);
        }
    }
}
