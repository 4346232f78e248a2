/*
 * Finishes a search load once videos, channels and playlists are all ready. On a fresh load it
 * appends channels and playlists to the SearchActivity adapters and shows their sections. On every
 * load it then appends the found videos to the video adapter, marks it NO_DATA when the list is
 * still empty, and hands the list to the load listener. User searches clear the three ready flags
 * afterwards, so the next search waits for all three again.
 */
package com.music.hero.free.music;

import android.view.View;

import com.music.hero.free.music.bean.ChannelBean;
import com.music.hero.free.music.bean.PlaylistBean;
import com.music.hero.free.music.global.MyApplication;
import com.music.hero.free.music.ui.activity.SearchActivity;
import com.music.hero.free.music.view.PlaylistItemRecyclerView;

import java.util.ArrayList;

/**
 * 搜索数据全部载入后，将其装载到视图中
 */
public class PlaylistLoadRunnable implements Runnable {
    public final PlaylistItemRecyclerView playlistView;

    public PlaylistLoadRunnable(PlaylistItemRecyclerView playlistView) {
        this.playlistView = playlistView;
    }

    @Override
    public void run() {
        // If any flag is still false this run does nothing, so it has to be posted again after the
        // last source reports.
        if (playlistView.videosReady && playlistView.channelsReady && playlistView.playlistsReady) {
            // 搜索完成
            if (playlistView.swipeRefreshLayout != null) {
                playlistView.swipeRefreshLayout.setRefreshing(false);
                playlistView.swipeRefreshLayout.setEnabled(false);
            }
            // 加载频道和歌单
            if (playlistView.searchResultListener != null) {
                // A load-more pass skips channels and playlists and only appends videos.
                if (!playlistView.isLoadingMore) {
                    MyApplication.resetStatics();
                    PlaylistItemRecyclerView.SearchResultListener listener = playlistView.searchResultListener;
                    ArrayList<ChannelBean> channels = playlistView.channels;
                    ArrayList<PlaylistBean> playlists = playlistView.playlists;
                    boolean hasSearchValue = !playlistView.searchResults.isEmpty();
                    // Assumes the listener is a SearchResultHandler; any other type throws
                    // ClassCastException.
                    SearchActivity.SearchResultHandler handler = (SearchActivity.SearchResultHandler) listener;

                    ChannelAdapter channelAdapter = handler.activity.trendingAdapter;
                    int channelStart = channelAdapter.items.size();
                    channelAdapter.items.addAll(channels);
                    // Example: 5 existing and 3 new channels notify an insertion at 5 for 3 items,
                    // then a change of the same 3.
                    channelAdapter.notifyItemRangeInserted(channelStart, channels.size());
                    channelAdapter.notifyItemRangeChanged(channelStart, channelAdapter.items.size() - channelStart);

                    PlaylistAdapter playlistAdapter = handler.activity.suggestionAdapter;
                    int playlistStart = playlistAdapter.items.size();
                    playlistAdapter.items.addAll(playlists);
                    playlistAdapter.notifyItemRangeInserted(playlistStart, playlists.size());
                    playlistAdapter.notifyItemRangeChanged(playlistStart, playlistAdapter.items.size() - playlistStart);

                    SearchActivity activity = handler.activity;
                    // The search screen's "results" / "no results" label follows what was found.
                    if (channels.isEmpty() && playlists.isEmpty() && !hasSearchValue) listener.onNoResultsFound(); else listener.onSuccess();
                    if (!playlists.isEmpty()) {
                        activity.playlistSection.setVisibility(View.VISIBLE);
                    }
                    if (hasSearchValue) {
                        activity.videoSection.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Cleared on every completed pass, so the next pass counts as fresh unless the flag is
            // set again.
            playlistView.isLoadingMore = false;


            // 加载视频
            VideoListAdapter videoAdapter = playlistView.adapter;
            videoAdapter.videoList.addAll(playlistView.searchResults);
            videoAdapter.onDataAdded();
            // Still empty after appending means nothing was found, so the adapter shows its
            // no-data state with a full refresh.
            if (playlistView.adapter.videoList.isEmpty()) {
                MyApplication.resetStatics();
                videoAdapter.loadState = ListAdapterBase.LoadState.NO_DATA;
                videoAdapter.notifyDataSetChanged();
            }

            if (playlistView.onLoadVideosListener != null) {
                MyApplication.resetStatics();
                playlistView.onLoadVideosListener.onVideosLoaded(playlistView.adapter.videoList);
            }
            // Other load types keep the flags set, so a later run passes the check at the top
            // again.
            if (playlistView.loadType == PlaylistItemRecyclerView.LoadType.LOAD_USER_SEARCH_DATA) {
                //重置状态
                playlistView.videosReady = false;
                playlistView.channelsReady = false;
                playlistView.playlistsReady = false;
            }
        }
    }
}
