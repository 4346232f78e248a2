package com.music.hero.free.music;

import android.app.Activity;

import com.music.hero.free.music.bean.VideoBean;
import com.music.hero.free.music.view.PlaylistItemRecyclerView;

import java.io.IOException;

public class PlaylistLoadCallback implements HttpCallback {
    public final PlaylistItemRecyclerView playlistView;
    public final Activity activity;
    public final String url;

    public PlaylistLoadCallback(PlaylistItemRecyclerView playlistView, Activity activity, String url) {
        this.playlistView = playlistView;
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onResponse(HttpCall call, HttpResponse response) {
        // The body is read once into reply because it is parsed twice, for the items and for the
        // page token.
        String reply = response.body.string();

        // Replaces the earlier results rather than appending to them.
        playlistView.searchResults.clear();
        playlistView.searchResults.addAll(VideoBean.getVideoBeanFromJson(reply));

        playlistView.searchResults.size();

        // Kept for requesting the following page.
        playlistView.nextPageToken = VideoBean.getNextPageTokenFromJson(reply);

        PlaylistItemRecyclerView.notifyVideosLoaded(playlistView, activity);
        response.body.close();
    }

    @Override
    public void onFailure(HttpCall call, IOException e) {
        if (NetworkUtils.isRetryableError(e)) {
            // Only retryable failures reach the UI. Other errors are dropped silently.
            PlaylistItemRecyclerView.postToUi(playlistView, activity);
        }
    }
}
