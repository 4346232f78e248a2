/*
 * Handles the channel reply of a user search. It parses the body into ChannelBean items, replaces
 * playlistView.channels with them, sets channelsReady and calls notifyVideosLoaded, which waits
 * for the other result sets. On a network failure it reports through postLoadFailure only when
 * ApiClient counts the error as retryable.
 */
package com.music.hero.free.music;

import android.app.Activity;

import com.music.hero.free.music.bean.ChannelBean;
import com.music.hero.free.music.view.PlaylistItemRecyclerView;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;

/**
 * The channels page of a user search (the second of loadUserSearch's three requests): fills the
 * view's channels, marks them ready and posts PlaylistLoadRunnable, which shows the results once
 * videos and playlists are ready too.
 */
public class ChannelListCallback implements Callback {
    public final PlaylistItemRecyclerView playlistView;
    public final Activity activity;

    public ChannelListCallback(PlaylistItemRecyclerView playlistView, Activity activity) {
        this.playlistView = playlistView;
        this.activity = activity;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // A JSONException leaves the channels empty, and PlaylistLoadRunnable is still posted.
        ArrayList<ChannelBean> channels = new ArrayList<>();
        try {
            channels = ChannelBean.getChannelListFromHtml(response.body().string());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // clear then addAll replaces the channels of any earlier search instead of appending to
        // them.
        playlistView.channels.clear();
        playlistView.channels.addAll(channels);
        // The flag is set before notifyVideosLoaded runs, so the ready check there already counts
        // the channels as done.
        playlistView.channelsReady = true;
        PlaylistItemRecyclerView.notifyVideosLoaded(playlistView, activity);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // For errors not counted as retryable, nothing is posted and channelsReady stays as it
        // was.
        if (ApiClient.isRetryableError(e)) {
            PlaylistItemRecyclerView.postLoadFailure(playlistView, activity);
        }
    }
}
