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
        ArrayList<PlaylistItemBean> playlistItems = PlaylistItemBean.
            getPlaylistItemBeanFromJson(response.body().string());

        PlaylistItemRecyclerView playlistItemRecyclerView
            = this.playlistView;
        List<VideoBean> searchResults = playlistItemRecyclerView.searchResults;
        searchResults.clear();
        if (playlistItems.isEmpty()) {
            PlaylistItemRecyclerView.notifyVideosLoaded(playlistItemRecyclerView,
                                                        activity);
        } else {
            String stringBuilder = "https://www.googleapis.com/youtube/v3/videos?part=contentDetails&id=";

            Iterator<PlaylistItemBean> iterator;
            for (iterator = playlistItems.iterator();
                 iterator.hasNext(); ) {
                PlaylistItemBean item = iterator.next();
                playlistItemRecyclerView.nextPageToken = item.nextPageToken;

                stringBuilder = StringBuilderHelper.appendAndBuild(
                    StringBuilderHelper.newBuilder(stringBuilder),
                    item.videoId,
                    ",");
                String videoId = item.videoId;
                String videoTitle = item.videoTitle;
                String videoDescription = item.videoDescription;
                String videoThumbUrl = item.videoThumbUrl;
                String videoChannelTitle = item.videoChannelTitle;
                searchResults.add(new VideoBean(videoId,
                                                videoTitle,
                                                videoDescription,
                                                videoThumbUrl,
                                                videoChannelTitle,
                                                "",
                                                0L));
            }

            stringBuilder.substring(0,
                                    stringBuilder.length() - 1);
            ApiKeyRotator.currentKey();

            playlistItemRecyclerView.videosReady = true;
            activity.runOnUiThread(new PlaylistLoadedRunnable(playlistItemRecyclerView));

            response.body().close();
        }
    }

    @Override
    public void onFailure(Call call,
                          IOException e) {
        if (ApiClient.isRetryableError(e)) {
            PlaylistItemRecyclerView.postToUi(this.playlistView,
                                                  this.activity);

        }

    }

    public PlaylistResponseCallback(PlaylistItemRecyclerView playlistItemRecyclerView,
                                    Activity activity) {
        super();
        this.playlistView = playlistItemRecyclerView;
        this.activity = activity;
    }
}
