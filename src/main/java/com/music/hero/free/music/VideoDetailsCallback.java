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
public class VideoDetailsCallback implements Callback {
    public final Activity activity;
    public final PlaylistItemRecyclerView playlistView;
    public final String query;

    public VideoDetailsCallback(PlaylistItemRecyclerView playlistItemRecyclerView, Activity activity, String str) {
        this.playlistView = playlistItemRecyclerView;
        this.activity = activity;
        this.query = str;
    }

    @Override // com.music.hero.free.music.HttpCallback
    public void onFailure(Call httpCall, IOException iOException) {
        // Only retryable I/O errors notify the view. Any other failure ends the request with no
        // callback to the UI.
        if (ApiClient.isRetryableError(iOException)) {
            PlaylistItemRecyclerView.postToUi(this.playlistView, this.activity);
        }
    }

    @Override // com.music.hero.free.music.HttpCallback
    public void onResponse(Call httpCall, Response httpResponse) throws IOException {
        // The rate-limit check runs before the body is read, so a limited reply is never parsed as
        // search results.
        if (ApiClient.isRateLimitResponse(httpResponse)) {
            httpResponse.close();
            // Retry with the next API key while any remain
            if (!(ApiKeyRotator.requestCount >= ApiKeyRotator.apiKeys.length - 1)) {
                // Passing this same callback means the retried response goes through the same
                // rate-limit check again.
                ApiClient.Holder.INSTANCE.enqueue(ApiKeyRotator.replaceKey(this.query), this);
                return;
            } else {
                PlaylistItemRecyclerView.postToUi(this.playlistView, this.activity);
                return;
            }
        }
        ArrayList<SearchBean> searchBeanFromJson = SearchBean.getSearchBeanFromJson(httpResponse.body().string());
        // The old results are cleared before any new details arrive, even when the new list turns
        // out to be empty.
        this.playlistView.searchResults.clear();
        // Every SearchCallback receives this total result count, taken before the loop starts.
        int size = searchBeanFromJson.size();
        if (searchBeanFromJson.isEmpty()) {
            PlaylistItemRecyclerView playlistItemRecyclerView = this.playlistView;
            playlistItemRecyclerView.videosReady = true;
            this.activity.runOnUiThread(new PlaylistLoadRunnable(playlistItemRecyclerView));
            return;
        }
        Iterator<SearchBean> it = searchBeanFromJson.iterator();
        while (it.hasNext()) {
            SearchBean next = it.next();
            // Each result overwrites the page token, so the value from the last result is the one
            // kept.
            this.playlistView.nextPageToken = next.nextPageToken;
            StringBuilder builder = StringBuilderHelper.newBuilder("https://www.googleapis.com/youtube/v3/videos?part=snippet%2CcontentDetails%2Cstatistics&id=");
            builder.append(next.videoId);
            builder.append(ApiKeyRotator.currentKey());
            String sb = builder.toString();
            PlaylistItemRecyclerView playlistItemRecyclerView2 = this.playlistView;
            Activity activity = this.activity;
            MyApplication.resetStatics();
            playlistItemRecyclerView2.trackCall(ApiClient.Holder.INSTANCE.enqueue(sb, new SearchCallback(playlistItemRecyclerView2, activity, sb, size)));
        }
        httpResponse.body().close();
    }
}
