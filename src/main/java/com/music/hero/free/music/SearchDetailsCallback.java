/*
 * An OkHttp callback, one per detail request. Every instance sharing a search appends to the same
 * playlistView.searchResults and compares its size against the same total. Whichever reply brings
 * the count to total marks the videos ready and posts the list load to the UI thread.
 */
package com.music.hero.free.music;

import android.app.Activity;

import com.music.hero.free.music.bean.VideoBean;
import com.music.hero.free.music.view.PlaylistItemRecyclerView;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Receives the details of one video of a search (VideoSearchCallback sends one request per
 * result). The videos are added as they arrive; once all of the search's results are in, the list
 * is shown.
 */
public class SearchDetailsCallback implements Callback {
    public final PlaylistItemRecyclerView playlistView;
    public final Activity activity;
    public final String url;
    /**
     * The number of videos expected for the whole search, identical in all callbacks of that
     * search.
     */
    public final int total;

    public SearchDetailsCallback(PlaylistItemRecyclerView playlistView, Activity activity, String url, int total) {
        this.playlistView = playlistView;
        this.activity = activity;
        this.url = url;
        this.total = total;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // string() reads the entire body. Parsing happens outside the lock, so only the list
        // update is serialized.
        ArrayList<VideoBean> videos = VideoBean.getVideoBeanFromJson(response.body().string());
        response.body().close();
        boolean complete;
        // The replies come in on several threads at once.
        synchronized (playlistView.searchResults) {
            playlistView.searchResults.addAll(videos);
            // For example, with total 10 and replies of 3, 4 and 3 videos, the sizes go 3, 7, 10,
            // and only the third reply sees complete. The >= comparison also counts a reply that
            // overshoots total.
            complete = playlistView.searchResults.size() >= total;
        }
        if (complete) {
            // Set on the network thread before the UI runnable is queued.
            playlistView.videosReady = true;
            activity.runOnUiThread(new PlaylistLoadRunnable(playlistView));
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Only retryable errors reach postLoadFailure. Any other failure leaves the list as it is.
        if (ApiClient.isRetryableError(e)) {
            PlaylistItemRecyclerView.postLoadFailure(playlistView, activity);
        }
    }
}
