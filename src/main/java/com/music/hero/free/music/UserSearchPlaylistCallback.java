/*
 * Handles the reply to a user search's playlists request. The body is parsed into playlist beans,
 * and these replace the view's playlists as a whole. The view's playlistsReady flag is then set,
 * and PlaylistItemRecyclerView.notifyVideosLoaded is called with the view and the activity. The
 * view object is the state shared with the search's other replies.
 */
package com.music.hero.free.music;

import android.app.Activity;

import com.music.hero.free.music.bean.PlaylistBean;
import com.music.hero.free.music.view.PlaylistItemRecyclerView;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;

/**
 * The playlists page of a user search (the third of loadUserSearch's three requests): fills the
 * view's playlists, marks them ready and posts PlaylistLoadRunnable, which shows the results once
 * videos and channels are ready too.
 */
public class UserSearchPlaylistCallback implements Callback {
    public final PlaylistItemRecyclerView playlistView;
    public final Activity activity;

    public UserSearchPlaylistCallback(PlaylistItemRecyclerView playlistView, Activity activity) {
        this.playlistView = playlistView;
        this.activity = activity;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // A JSONException leaves the playlists empty, and PlaylistLoadRunnable is still posted.
        ArrayList<PlaylistBean> playlists = new ArrayList<>();
        try {
            playlists = PlaylistBean.getPlaylistBeanListFromHtml(response.body().string());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The list is cleared before addAll, so a repeated reply replaces the playlists instead of
        // appending to them.
        playlistView.playlists.clear();
        playlistView.playlists.addAll(playlists);
        // The flag is set before the notify call, so anything that call reads already finds the
        // playlists in place and ready.
        playlistView.playlistsReady = true;
        PlaylistItemRecyclerView.notifyVideosLoaded(playlistView, activity);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A failure that is not retryable returns without telling the view, so playlistsReady
        // stays false.
        if (ApiClient.isRetryableError(e)) {
            PlaylistItemRecyclerView.postLoadFailure(playlistView, activity);
        }
    }
}
