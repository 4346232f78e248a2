/*
 * On each scroll event, asks PlaylistItemRecyclerView.shouldLoadMore whether another page is due.
 * If so, it marks the view as loading, shows the adapter's loading row and enqueues the next
 * search page using the view's nextPageToken. VideoSearchCallback handles the reply, and the
 * returned Call is handed to the view's trackCall.
 */
package com.music.hero.free.music;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.music.hero.free.music.global.MyApplication;
import com.music.hero.free.music.view.PlaylistItemRecyclerView;

/**
 * Loads the next page of an artist's video search (YouTube search.list) when the list nears its
 * end, with the page token of the last page.
 */
public class ArtistScrollListener extends RecyclerView.OnScrollListener {
    public final PlaylistItemRecyclerView playlistView;
    public final String artistName;
    public final Activity activity;

    public ArtistScrollListener(PlaylistItemRecyclerView playlistView, String artistName, Activity activity) {
        this.playlistView = playlistView;
        this.artistName = artistName;
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (PlaylistItemRecyclerView.shouldLoadMore(playlistView)) {
            playlistView.isLoadingMore = true;
            playlistView.adapter.showLoadingMore();
            // Spaces are the only characters changed in the name, e.g. "Daft Punk" becomes
            // "Daft+Punk"; the query asks for music-category videos ordered by view count, 50 at a
            // time.
            String url = StringBuilderHelper.start("https://www.googleapis.com/youtube/v3/search?part=snippet&maxResults=50&order=viewCount&q=")
                    .append(artistName.replace(" ", "+")).append("&type=video").append("&videoCategoryId=10")
                    .append("&pageToken=").append(playlistView.nextPageToken)
                    .append(ApiKeyRotator.currentKey()).toString();
            MyApplication.resetStatics();
            playlistView.trackCall(ApiClient.Holder.INSTANCE.enqueue(url, new VideoSearchCallback(playlistView, activity, url)));
        }
    }
}
