/*
 * Shows the top-tracks playlist for a region, using the same base screen as other playlists but
 * with no subscribe button. readArguments picks the region from saved state or the application's
 * country code. initRecyclerView then turns that region into a playlist id and starts the load.
 * The header image and titles wait until the first batch of videos that has at least one video
 * arrives.
 */
package com.music.hero.free.music.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.music.hero.free.music.AppUtils;
import com.music.hero.free.music.PlaylistHeaderLoader;
import com.music.hero.free.music.R;
import com.music.hero.free.music.bean.VideoBean;
import com.music.hero.free.music.global.MyApplication;
import com.music.hero.free.music.view.PlaylistItemRecyclerView;

import java.util.ArrayList;

public class TopTracksPlaylistActivity extends BasePlaylistActivity {

    /**
     * Static, so it is shared by every instance and keeps the last region read.
     */
    public static String regionCode;
    /** The region's top-tracks playlist id, which the list's CDN request names. */
    public static String topTracksId;
    public String thumbUrl;

    @Override
    public void readArguments(Bundle bundle) {
        // A null bundle means a fresh start, so the application's country code is used; otherwise
        // the region saved under the same key in onSaveInstanceState is used.
        regionCode = bundle == null ? ((MyApplication) getApplication()).countryCode :
                bundle.getString("&regionCode=");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("&regionCode=", regionCode);
    }

    @Override
    public ArrayList<VideoBean> getVideoList() {
        return mRvPlaylistItem.getVideoList();
    }

    @Override
    public void initSubscribeButton() {
        mBtnSubscribe.setVisibility(View.GONE);
    }

    @Override
    public void initRecyclerView() {
        mRvPlaylistItem.initLayout(this, 11);
        mRvPlaylistItem.attachRefreshListener(mSwipeRefresh);
        // The id is stored in topTracksId as the load starts, so it always matches the region the
        // current list was requested for.
        mRvPlaylistItem.loadPlaylist(this, topTracksId = AppUtils.getTopTracksPlaylistId(this, regionCode));
        mRvPlaylistItem.setOnLoadVideosListener(new PlaylistItemRecyclerView.OnLoadVideosListener() {
            @Override
            public void onVideosLoaded(ArrayList<VideoBean> videoList) {
                // An empty batch leaves the listener in place, so the header is built from the
                // first non-empty batch. Clearing the listener afterwards stops later loads from
                // rebuilding the header.
                if (!videoList.isEmpty()) {
                    // The header thumbnail is the first video's thumbnail, since the playlist
                    // itself supplies no image here.
                    thumbUrl = videoList.get(0).thumbUrl;
                    imageLoader = new PlaylistHeaderLoader(TopTracksPlaylistActivity.this, thumbUrl, mIvThumbnail, mIvBlur);
                    imageLoader.load();
                    mTvTitle.setText(R.string.top_music_videos);
                    mTvLargeTitle.setText(R.string.top_music_videos);
                    mIbtnPlayAll.setVisibility(View.VISIBLE);
                    mRvPlaylistItem.setOnLoadVideosListener(null);
                }
            }
        });
    }
}
