/*
 * Connects ChartFragment to its inflated layout: the constructor looks up each required view by id
 * and stores it in the fragment's fields. It also attaches debounced click handlers to four
 * buttons, which open the new-release or top-tracks activity with the fragment's region code or
 * start playback of the fragment's top-tracks videos. The four button views are kept here so
 * unbind can detach their listeners. unbind clears every field it set and nulls target, so a
 * second call throws.
 */
package com.music.hero.free.music.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bumptech.glide.Glide;
import com.music.hero.free.music.VideoQueue;
import com.music.hero.free.music.AppUtils;
import com.music.hero.free.music.R;
import com.music.hero.free.music.service.VideoService;
import com.music.hero.free.music.ui.activity.NewReleasePlaylistActivity;
import com.music.hero.free.music.ui.activity.TopTracksPlaylistActivity;
import com.music.hero.free.music.view.FixedRecyclerView;
import com.music.hero.free.music.view.MySwipeRefreshLayout;
import com.music.hero.free.music.view.PlaylistItemRecyclerView;
import com.music.hero.free.music.view.RoundImageView;

public class ChartFragment_ViewBinding implements Unbinder {

    /**
     * Fragment being bound; unbind sets it to null, which is how a repeated unbind is detected.
     */
    public ChartFragment target;

    public View newReleaseButton;
    public View topTracksButton;
    public View topTracksMoreButton;
    public View playTopTracksButton;

    /**
     * Each lookup throws if the id is missing or the view has the wrong type, and the quoted
     * string names the field or method in that error message.
     */
    public ChartFragment_ViewBinding(final ChartFragment chartFragment, View source) {
        target = chartFragment;

        chartFragment.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'mSwipeRefresh'", MySwipeRefreshLayout.class);
        chartFragment.mRvNewRelease = Utils.findRequiredViewAsType(source, R.id.rvNewRelease, "field 'mRvNewRelease'", PlaylistItemRecyclerView.class);
        chartFragment.mRvCharts = Utils.findRequiredViewAsType(source, R.id.rvCharts, "field 'mRvCharts'", FixedRecyclerView.class);
        chartFragment.mRvChoice = Utils.findRequiredViewAsType(source, R.id.rvChoice, "field 'mRvChoice'", FixedRecyclerView.class);
        chartFragment.mTvFirstTrackTitle = Utils.findRequiredViewAsType(source, R.id.tvFirstTrackTitle, "field 'mTvFirstTrackTitle'", TextView.class);
        chartFragment.mTvFirstTrackChannel = Utils.findRequiredViewAsType(source, R.id.tvFirstTrackChannel, "field 'mTvFirstTrackChannel'", TextView.class);
        chartFragment.mIvThumb0 = Utils.findRequiredViewAsType(source, R.id.ivThumb0, "field 'mIvThumb0'", RoundImageView.class);
        chartFragment.mIvThumb1 = Utils.findRequiredViewAsType(source, R.id.ivThumb1, "field 'mIvThumb1'", RoundImageView.class);
        chartFragment.mIvThumb2 = Utils.findRequiredViewAsType(source, R.id.ivThumb2, "field 'mIvThumb2'", RoundImageView.class);
        chartFragment.mIvThumb3 = Utils.findRequiredViewAsType(source, R.id.ivThumb3, "field 'mIvThumb3'", RoundImageView.class);

        View view = Utils.findRequiredView(source, R.id.btnNewRelease, "method 'showAllNewReleaseVideos'");
        newReleaseButton = view;
        // DebouncingOnClickListener drops rapid repeated clicks, so a double tap starts the
        // activity only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The region code is read at click time, so the activity gets the fragment's
                // current value.
                chartFragment.launchActivity(new Intent(chartFragment.getHostActivity(), NewReleasePlaylistActivity.class).putExtra("&regionCode=", chartFragment.regionCode));
            }
        });
        view = Utils.findRequiredView(source, R.id.btnPlayTopTracks, "method 'playTopTrackVideos'");
        playTopTracksButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Until the fragment's videos list is set and non-empty, a tap does nothing.
                if (chartFragment.videos != null && !chartFragment.videos.isEmpty()) {
                    // Glide's in-memory image cache is cleared before playback is started.
                    Glide.get(chartFragment.getHostActivity()).clearMemory();
                    Intent intent = new Intent(chartFragment.getHostActivity(), VideoService.class);
                    // The list itself is passed through VideoQueue, not the Intent; only the start
                    // index 0 goes in the VIDEO_POS extra, so playback begins with the first
                    // video.
                    VideoQueue.setVideos(chartFragment.videos);
                    intent.putExtra("VIDEO_POS", 0);
                    AppUtils.startService(chartFragment.getHostActivity(), intent);
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.btnTopTracks, "method 'showAllTopTrackVideos'");
        topTracksButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                chartFragment.launchActivity(new Intent(chartFragment.getHostActivity(), TopTracksPlaylistActivity.class).putExtra("&regionCode=", chartFragment.regionCode));
            }
        });
        // A second top-tracks button with the same action as btnTopTracks; both open
        // TopTracksPlaylistActivity.
        view = Utils.findRequiredView(source, R.id.btnTopTracksMore, "method 'showAllTopTrackVideos'");
        topTracksMoreButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                chartFragment.launchActivity(new Intent(chartFragment.getHostActivity(), TopTracksPlaylistActivity.class).putExtra("&regionCode=", chartFragment.regionCode));
            }
        });
    }

    @Override
    public void unbind() {
        ChartFragment boundFragment = target;
        // Bindings are single-use: once target is null, any further call fails here.
        if (boundFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target = null;
            boundFragment.mSwipeRefresh = null;
            boundFragment.mRvNewRelease = null;
            boundFragment.mRvCharts = null;
            boundFragment.mRvChoice = null;
            boundFragment.mTvFirstTrackTitle = null;
            boundFragment.mTvFirstTrackChannel = null;
            boundFragment.mIvThumb0 = null;
            boundFragment.mIvThumb1 = null;
            boundFragment.mIvThumb2 = null;
            boundFragment.mIvThumb3 = null;

            // Detaching each listener drops its captured reference to the fragment along with the
            // stored button view.
            newReleaseButton.setOnClickListener(null);
            newReleaseButton = null;
            playTopTracksButton.setOnClickListener(null);
            playTopTracksButton = null;
            topTracksButton.setOnClickListener(null);
            topTracksButton = null;
            topTracksMoreButton.setOnClickListener(null);
            topTracksMoreButton = null;
        }
    }
}
