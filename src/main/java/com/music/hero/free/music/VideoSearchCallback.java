/*
 * Parses a search reply into SearchBeans and enqueues one details request per result. Each request
 * is built from the result's video id and the current API key. Every call is registered on the
 * view through trackCall, and each SearchDetailsCallback is given the total result count. The
 * shared state is ApiKeyRotator's static counter and keys, plus the view's searchResults,
 * nextPageToken and videosReady. An empty reply marks the videos ready and posts
 * PlaylistLoadRunnable at once.
 */
package com.music.hero.free.music;

import android.app.Activity;

import com.music.hero.free.music.bean.SearchBean;
import com.music.hero.free.music.global.MyApplication;
import com.music.hero.free.music.view.PlaylistItemRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Turns a search response into one details request per result. A rate-limited reply is sent again
 * through another API key until the keys run out, and then the view is notified.
 */
public class VideoSearchCallback implements Callback {
    public final Activity activity;
    public final PlaylistItemRecyclerView playlistView;
    /**
     * The url is kept so that a rate-limited request can be sent again with a replaced key.
     */
    public final String url;

    public VideoSearchCallback(PlaylistItemRecyclerView playlistView, Activity activity, String url) {
        this.playlistView = playlistView;
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Only retryable I/O errors notify the view. Any other failure ends the request with no
        // callback to the UI.
        if (ApiClient.isRetryableError(e)) {
            PlaylistItemRecyclerView.postLoadFailure(this.playlistView, this.activity);
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The rate-limit check runs before the body is read, so a limited reply is never parsed as
        // search results.
        if (ApiClient.isRateLimitResponse(response)) {
            response.close();
            // Retry with the next API key while any remain
            if (!(ApiKeyRotator.requestCount >= ApiKeyRotator.apiKeys.length - 1)) {
                // Passing this same callback means the retried response goes through the same
                // rate-limit check again.
                ApiClient.Holder.INSTANCE.enqueue(ApiKeyRotator.replaceKey(this.url), this);
                return;
            } else {
                PlaylistItemRecyclerView.postLoadFailure(this.playlistView, this.activity);
                return;
            }
        }
        // string() reads the whole body into memory before parsing.
        ArrayList<SearchBean> results = SearchBean.getSearchBeanFromJson(response.body().string());
        // The old results are cleared before any new details arrive, even when the new list turns
        // out to be empty.
        this.playlistView.searchResults.clear();
        // Every SearchDetailsCallback receives this total result count, taken before the loop starts.
        int total = results.size();
        if (results.isEmpty()) {
            // With no results, no details callback will ever run, so readiness is set here and the
            // runnable is posted on the UI thread.
            this.playlistView.videosReady = true;
            this.activity.runOnUiThread(new PlaylistLoadRunnable(this.playlistView));
            return;
        }
        Iterator<SearchBean> iterator = results.iterator();
        while (iterator.hasNext()) {
            SearchBean result = iterator.next();
            // Each result overwrites the page token, so the value from the last result is the one
            // kept.
            this.playlistView.nextPageToken = result.nextPageToken;
            StringBuilder builder = StringBuilderHelper.newBuilder("https://www.googleapis.com/youtube/v3/videos?part=snippet%2CcontentDetails%2Cstatistics&id=");
            builder.append(result.videoId);
            // The key string is appended directly after the id, with no separator added here.
            builder.append(ApiKeyRotator.currentKey());
            String detailsUrl = builder.toString();
            MyApplication.resetStatics();
            // The view tracks each enqueued call; every callback shares the same total taken
            // before the loop.
            this.playlistView.trackCall(ApiClient.Holder.INSTANCE.enqueue(detailsUrl, new SearchDetailsCallback(this.playlistView, this.activity, detailsUrl, total)));
        }
        response.body().close();
    }
}
