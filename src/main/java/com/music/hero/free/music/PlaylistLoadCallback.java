/*
 * Handles the HTTP reply for a playlist page, puts the videos from that page into a list view, and
 * records the token for the next page.
 */
package com.music.hero.free.music;

import android.app.Activity;

import com.music.hero.free.music.bean.VideoBean;
import com.music.hero.free.music.view.PlaylistItemRecyclerView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class PlaylistLoadCallback implements Callback {
    public final PlaylistItemRecyclerView playlistView;
    public final Activity activity;
    public final String url;

    public PlaylistLoadCallback(PlaylistItemRecyclerView playlistView, Activity activity, String url) {
        this.playlistView = playlistView;
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body is read into a string once, and both the video list and the page token are
        // parsed from that same string.
        String reply = response.body().string();

        // Clearing first means each reply replaces the list rather than adding to it.
        playlistView.searchResults.clear();
        playlistView.searchResults.addAll(VideoBean.getVideoBeanFromJson(reply));

        playlistView.nextPageToken = VideoBean.getNextPageTokenFromJson(reply);

        PlaylistItemRecyclerView.notifyVideosLoaded(playlistView, activity);
        response.body().close();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Only errors that count as retryable cause a failure to be posted; other errors end
        // silently.
        if (ApiClient.isRetryableError(e)) {
            PlaylistItemRecyclerView.postLoadFailure(playlistView, activity);
        }
    }
}
