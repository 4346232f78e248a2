/*
 * Receives the HTTP response for a playlist page, turns its JSON into video entries on the
 * playlist view and hands display work to the UI thread. The view's searchResults list is cleared
 * and refilled on each response, and nextPageToken is updated for paging. Failures reach the view
 * only when ApiClient counts them as retryable.
 */
package com.music.hero.free.music;

import android.app.Activity;

import com.music.hero.free.music.bean.PlaylistItemBean;
import com.music.hero.free.music.bean.VideoBean;
import com.music.hero.free.music.global.MyApplication;
import com.music.hero.free.music.view.PlaylistItemRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class PlaylistResponseCallback
    implements Callback {

    public final PlaylistItemRecyclerView playlistView;
    public final Activity activity;

    @Override
    public void onResponse(Call call,
                          Response response) throws IOException {
        // The whole body is read as text before parsing.
        ArrayList<PlaylistItemBean> playlistItems = PlaylistItemBean.
            getPlaylistItemBeanFromJson(response.body().string());

        List<VideoBean> searchResults = playlistView.searchResults;
        searchResults.clear();
        // An empty page still clears the old results and goes through notifyVideosLoaded instead
        // of the loaded runnable.
        if (playlistItems.isEmpty()) {
            PlaylistItemRecyclerView.notifyVideosLoaded(playlistView,
                                                        activity);
        } else {
            Iterator<PlaylistItemBean> iterator;
            for (iterator = playlistItems.iterator();
                 iterator.hasNext(); ) {
                PlaylistItemBean item = iterator.next();
                // Set for each item, so the token of the last item is the one kept.
                playlistView.nextPageToken = item.nextPageToken;

                // The sixth and seventh arguments are fixed at an empty string and 0 for every
                // entry.
                searchResults.add(new VideoBean(item.videoId,
                                                item.videoTitle,
                                                item.videoDescription,
                                                item.videoThumbUrl,
                                                item.videoChannelTitle,
                                                "",
                                                0L));
            }

            // Set before the runnable is posted, so the UI-thread code sees the results as ready.
            playlistView.videosReady = true;
            activity.runOnUiThread(new PlaylistLoadedRunnable(playlistView));

            response.body().close();
        }
    }

    @Override
    public void onFailure(Call call,
                          IOException e) {
        // Other failures are dropped without telling the view.
        if (ApiClient.isRetryableError(e)) {
            PlaylistItemRecyclerView.postLoadFailure(this.playlistView,
                                                  this.activity);

        }

    }

    public PlaylistResponseCallback(PlaylistItemRecyclerView playlistView,
                                    Activity activity) {
        super();
        this.playlistView = playlistView;
        this.activity = activity;
    }
}
