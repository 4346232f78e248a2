/*
 * Shows a list of videos and fills it from several remote sources: fixed paged paths, YouTube Data
 * API playlist pages, and a three-part user search for videos, channels and playlists. Each loader
 * builds a URL, enqueues it through ApiClient with a callback that holds this view, and records
 * the call in pendingCalls so cancelAllCalls can stop it. Loaders also record loadType, activity
 * and contentId so the refresh listener can rerun the last load after a network failure. Paging
 * scroll listeners rely on shouldLoadMore, which reads nextPageToken, isLoadingMore, the adapter
 * and the layout manager, so initLayout must run before any load.
 */
package com.music.hero.free.music.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.hero.free.music.bean.ChannelBean;
import com.music.hero.free.music.bean.PlaylistBean;
import com.music.hero.free.music.bean.VideoBean;
import com.music.hero.free.music.ApiClient;
import com.music.hero.free.music.ApiKeyRotator;
import com.music.hero.free.music.ArtistScrollListener;
import com.music.hero.free.music.ChannelListCallback;
import com.music.hero.free.music.ListAdapterBase;
import com.music.hero.free.music.PlaylistLoadCallback;
import com.music.hero.free.music.PlaylistLoadRunnable;
import com.music.hero.free.music.PlaylistResponseCallback;
import com.music.hero.free.music.RefreshLayout;
import com.music.hero.free.music.ResetLoadingRunnable;
import com.music.hero.free.music.StringBuilderHelper;
import com.music.hero.free.music.UserSearchPlaylistCallback;
import com.music.hero.free.music.VideoSearchCallback;
import com.music.hero.free.music.VideoListAdapter;
import com.music.hero.free.music.global.MyApplication;
import com.music.hero.free.music.ui.activity.ArtistPlaylistActivity;
import com.music.hero.free.music.ui.activity.GenresPlaylistActivity;
import com.music.hero.free.music.ui.activity.PlaylistPlaylistActivity;
import com.music.hero.free.music.ui.activity.TopTracksPlaylistActivity;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import org.json.JSONException;

public class PlaylistItemRecyclerView extends RecyclerView {
    /**
     * Static, so every instance writes the same field; it holds the last URL that loadPlaylist or
     * its scroll listener built.
     */
    public static String requestUrl;
    public MySwipeRefreshLayout swipeRefreshLayout;
    public VideoListAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * loadType, activity and contentId together record the last load and its arguments; the
     * refresh listener reads them to repeat it.
     */
    public LoadType loadType;
    public Activity activity;
    public String contentId;
    /**
     * An empty or null token makes shouldLoadMore false, which stops paging; loadUserSearch clears
     * it.
     */
    public String nextPageToken;
    public SearchResultListener searchResultListener;
    /**
     * Filled on the network thread by the video search callback in loadUserSearch, which first
     * clears it and then adds the parsed videos.
     */
    public final ArrayList<VideoBean> searchResults = new ArrayList<>();
    /**
     * Every enqueued call is added here and nothing removes one until cancelAllCalls, so it also
     * holds calls that have already finished.
     */
    public final ArrayList<Call> pendingCalls = new ArrayList<>();
    /**
     * loadUserSearch sets this back to false before its requests are queued.
     */
    public boolean videosReady = true;
    /**
     * Cleared together with videosReady in loadUserSearch; of the three flags, only videosReady is
     * set back to true in this class.
     */
    public boolean channelsReady = true;
    public boolean playlistsReady = true;
    public ArrayList<ChannelBean> channels = new ArrayList<>();
    public ArrayList<PlaylistBean> playlists = new ArrayList<>();
    
    public interface SearchResultListener {
        void onSuccess();

        void onNoResultsFound();
    }

    public OnLoadVideosListener onLoadVideosListener;
    /**
     * Set when a further page is requested, so later scroll events send no second request;
     * loadUserSearch sets it back to false.
     */
    public boolean isLoadingMore = false;

    /**
     * Posts ResetLoadingRunnable to the UI thread while holding the lock on the view itself.
     */
    public static void postLoadFailure(PlaylistItemRecyclerView recyclerView, Activity activity) {
        synchronized (recyclerView) {
            activity.runOnUiThread(new ResetLoadingRunnable(recyclerView));
        }
    }

    /**
     * Posts PlaylistLoadRunnable to the UI thread so the loaded results are handled there rather
     * than on the network thread.
     */
    public static void notifyVideosLoaded(PlaylistItemRecyclerView recyclerView, Activity activity) {
        activity.runOnUiThread(new PlaylistLoadRunnable(recyclerView));
    }

    /**
     * All four conditions must hold: a non-empty token, no page already in flight, getItemCount()
     * above 3, and lastVisibleItemPosition within 10 of getItemCount() - 2. With getItemCount() at 50,
     * more is loaded once lastVisibleItemPosition reaches 38.
     */
    public static boolean shouldLoadMore(PlaylistItemRecyclerView recyclerView) {
        int lastVisibleItemPosition = recyclerView.layoutManager.findLastVisibleItemPosition();
        return !TextUtils.isEmpty(recyclerView.nextPageToken) && !recyclerView.isLoadingMore && recyclerView.adapter.getItemCount() > 3 && lastVisibleItemPosition + 10 >= recyclerView.adapter.getItemCount() - 2;
    }

    /**
     * The first page path ends in id/id; later pages add "_" plus nextPageToken, so token "2" for
     * id "abc" gives abc/abc_2. When loadMore is false, only the first page is requested.
     */
    public void loadNewRelease(Activity activity, String regionCode, boolean loadMore) {
        String url = "https://cdn.example/new_release/" + regionCode + "/" + regionCode;
        // Tracked so that cancelAllCalls can cancel it.
        trackCall(ApiClient.Holder.INSTANCE.enqueue(url, new PlaylistLoadCallback(this, activity, url)));
        if (loadMore) {
            // Checked on every scroll event; shouldLoadMore keeps it quiet until the user nears
            // the end of a list that has a token.
            addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override 
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (PlaylistItemRecyclerView.shouldLoadMore(PlaylistItemRecyclerView.this)) {
                        // Set before the request goes out, so scroll events that arrive while the
                        // page loads do not enqueue it again.
                        PlaylistItemRecyclerView.this.isLoadingMore = true;
                        PlaylistItemRecyclerView.this.adapter.showLoadingMore();
                        String nextUrl = "https://cdn.example/new_release/" + regionCode + "/" + regionCode + "_"
                                + PlaylistItemRecyclerView.this.nextPageToken;
                        PlaylistItemRecyclerView.this.trackCall(ApiClient.Holder.INSTANCE.enqueue(nextUrl, new PlaylistLoadCallback(PlaylistItemRecyclerView.this, activity, nextUrl)));
                    }
                }
            });
        }
        // Recorded after the request is queued; a refresh reruns this load with loadMore true.
        this.loadType = LoadType.LOAD_SEARCH_LATEST_DATA;
        this.activity = activity;
        this.contentId = regionCode;
    }

    /**
     * Sends three requests for the same query, for videos, channels and playlists, and resets the
     * list and paging state between them; the query is URL-encoded with Uri.encode, so "a b"
     * becomes "a%20b", and the three URLs differ only in their sp filter value.
     */
    public void loadUserSearch(Activity activity, String query, SearchResultListener searchResultListener) {
        // Cleared before the requests go out, so a reply that comes back at once is not lost.
        this.channelsReady = false;
        this.playlistsReady = false;
        this.videosReady = false;
        String videosUrl = "https://www.youtube.com/results?sp=EgIQAVAU&search_query=".concat(Uri.encode(query));
        MyApplication.resetStatics();
        Call videosCall = ApiClient.Holder.INSTANCE.enqueue(videosUrl, new Callback() {
            @Override 
            public void onFailure(Call call, IOException e) {
                // Only errors that ApiClient treats as retryable post a failure; any other error
                // leaves the view in its loading state.
                if (ApiClient.isRetryableError(e)) {
                    postLoadFailure(PlaylistItemRecyclerView.this, activity);
                }
            }

            @Override 
            public void onResponse(Call call, Response response) throws IOException {
                ArrayList<VideoBean> videos = null;
                // The body can be read only once, so it is read in full into a string before
                // parsing.
                String bodyText = response.body().string();
                try {
                    // If parsing throws JSONException, videos stays null and searchResults is left
                    // empty.
                    videos = VideoBean.getVideoListFromHtml(bodyText);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                searchResults.clear();
                if (videos != null) {
                    searchResults.addAll(videos);
                }
                videosReady = true;
                // Posted even when no videos were parsed, so the UI step also runs for an empty
                // result.
                activity.runOnUiThread(new PlaylistLoadRunnable(PlaylistItemRecyclerView.this));
                // Closes the response body after the string has been read.
                response.body().close();
            }
        });
        trackCall(videosCall);
        // Turns the spinner on only when a refresh layout is attached and not already refreshing.
        if (!(swipeRefreshLayout == null || swipeRefreshLayout.refreshing)) {
            swipeRefreshLayout.setRefreshing(true);
        }
        // The adapter list is cleared before showLoading, so old results do not stay visible under
        // the new search.
        adapter.videoList.clear();
        adapter.showLoading();
        this.isLoadingMore = false;
        // A null token stops paging for search results until a token is stored again.
        this.nextPageToken = null;
        this.loadType = LoadType.LOAD_USER_SEARCH_DATA;
        this.activity = activity;
        this.contentId = query;
        String channelsUrl = "https://www.youtube.com/results?sp=EgIQAlAU&search_query=".concat(Uri.encode(query));
        MyApplication.resetStatics();
        trackCall(ApiClient.Holder.INSTANCE.enqueue(channelsUrl, new ChannelListCallback(this, activity)));
        String playlistsUrl = "https://www.youtube.com/results?sp=EgIQA1AU&search_query=".concat(Uri.encode(query));
        MyApplication.resetStatics();
        trackCall(ApiClient.Holder.INSTANCE.enqueue(playlistsUrl, new UserSearchPlaylistCallback(this, activity)));
        this.searchResultListener = searchResultListener;
    }

    public ArrayList<VideoBean> getVideoList() {
        return this.adapter.videoList;
    }

    /**
     * Keeps the layout and adds a listener that reruns the last load from loadType, activity and
     * contentId, using the same loader each kind first came from.
     */
    public void attachRefreshListener(MySwipeRefreshLayout mySwipeRefreshLayout) {
        this.swipeRefreshLayout = mySwipeRefreshLayout;
        mySwipeRefreshLayout.refreshListeners.add(new RefreshLayout.OnRefreshListener() {
            @Override 
            public void onRefresh() {
                // Only retry when the last load failed for lack of network.
                if (adapter.loadState == ListAdapterBase.LoadState.NO_NETWORK) {
                    adapter.showLoading();
                    // LOAD_CHANNEL_VIDEO_DATA goes to loadUploads, which then records
                    // LOAD_PLAYLIST_DATA through loadPlaylist.
                    switch (loadType) {
                        case LOAD_PLAYLIST_DATA:
                            loadPlaylist(activity, contentId);
                            break;
                        case LOAD_SEARCH_LATEST_DATA:
                            loadNewRelease(activity, contentId, true);
                            break;
                        case LOAD_CHANNEL_VIDEO_DATA:
                            loadUploads(activity, contentId);
                            break;
                        case LOAD_ARTIST_VIDEO_DATA: {
                            Activity currentActivity = activity;
                            String artistName = contentId;
                            // The artist name has its spaces replaced with "+", so "Daft Punk"
                            // gives q=Daft+Punk; the query keeps the video type and category 10
                            // filters and ends with ApiKeyRotator.currentKey().
                            String url = StringBuilderHelper.start("https://www.googleapis.com/youtube/v3/search?part=snippet&maxResults=50&order=viewCount&q=")
                                    .append(artistName.replace(" ", "+")).append("&type=video").append("&videoCategoryId=10")
                                    .append(ApiKeyRotator.currentKey()).toString();
                            MyApplication.resetStatics();
                            PlaylistItemRecyclerView.this.trackCall(ApiClient.Holder.INSTANCE.enqueue(url, new VideoSearchCallback(PlaylistItemRecyclerView.this, currentActivity, url)));
                            // Paging for this search is handled by ArtistScrollListener with the
                            // same artist name and activity.
                            PlaylistItemRecyclerView.this.addOnScrollListener(new ArtistScrollListener(PlaylistItemRecyclerView.this, artistName, currentActivity));
                            loadType = LoadType.LOAD_ARTIST_VIDEO_DATA;
                            activity = currentActivity;
                            contentId = artistName;
                            break;
                        }
                        case LOAD_USER_SEARCH_DATA:
                            loadUserSearch(activity, contentId, searchResultListener);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Enqueues the URL with a PlaylistResponseCallback and tracks the call; loadPlaylist sends
     * both its first page and later pages through here.
     */
    public final void loadUrl(Activity activity, String url) {
        MyApplication.resetStatics();
        trackCall(ApiClient.Holder.INSTANCE.enqueue(url, new PlaylistResponseCallback(this, activity)));
    }

    /**
     * Type 15 gets a horizontal list and every other type a vertical one. The same type is passed on
     * to the adapter.
     */
    public void initLayout(Context context, int type) {
        if (type == 15) {
            this.layoutManager = new LinearLayoutManager(context, HORIZONTAL, false);
        } else {
            this.layoutManager = new LinearLayoutManager(context, VERTICAL, false);
        }
        // The layout manager is stored as a field because shouldLoadMore asks it for the last
        // visible position.
        setLayoutManager(this.layoutManager);
        this.adapter = new VideoListAdapter(context, type);
        setAdapter(this.adapter);
    }

    public PlaylistItemRecyclerView(Context context) {
        // Passes a null attribute set, so no XML attributes apply.
        super(context, null);
    }

    public PlaylistItemRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void loadPlaylist(Activity activity, String playlistId) {
        requestUrl = StringBuilderHelper.startWith("https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&maxResults=50&playlistId=", playlistId).append(ApiKeyRotator.currentKey()).toString();
        if (activity instanceof TopTracksPlaylistActivity) {
            // Top tracks use TopTracksPlaylistActivity.topTracksId rather than playlistId.
            requestUrl = StringBuilderHelper.start("https://cdn.example/top_tracks/").append(TopTracksPlaylistActivity.topTracksId).append("/").append(TopTracksPlaylistActivity.topTracksId).toString();
        } else if (activity instanceof PlaylistPlaylistActivity) {
            // A PlaylistPlaylistActivity whose playlistType is neither 1 nor 2 keeps the Data API
            // URL.
            if (PlaylistPlaylistActivity.playlistType == 1) {
                requestUrl = new StringBuilder().append("https://cdn.example/charts/").append(playlistId).append("/").append(playlistId).toString();
            } else if (PlaylistPlaylistActivity.playlistType == 2) {
                requestUrl = new StringBuilder().append("https://cdn.example/edit_choice/").append(playlistId).append("/").append(playlistId).toString();
            }
        } else if (activity instanceof ArtistPlaylistActivity) {
            requestUrl = new StringBuilder().append("https://cdn.example/artist/").append(playlistId).append("/").append(playlistId).toString();
        } else if (activity instanceof GenresPlaylistActivity) {
            requestUrl = new StringBuilder().append("https://cdn.example/genres/").append(playlistId).append("/").append(playlistId).toString();
        }
        loadUrl(activity, requestUrl);
        // Later pages use the same activity checks; the Data API URL adds &pageToken=token and a
        // fixed path adds "_" plus the token, as in x/x_token.
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override 
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (PlaylistItemRecyclerView.shouldLoadMore(PlaylistItemRecyclerView.this)) {
                    // Set first so the request is not repeated while this page is in flight.
                    PlaylistItemRecyclerView.this.isLoadingMore = true;
                    PlaylistItemRecyclerView.this.adapter.showLoadingMore();
                    requestUrl = StringBuilderHelper.startWith("https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&maxResults=50&playlistId=", playlistId).append("&pageToken=").append(PlaylistItemRecyclerView.this.nextPageToken).append(ApiKeyRotator.currentKey()).toString();
                    if (activity instanceof TopTracksPlaylistActivity) {
                        requestUrl = StringBuilderHelper.start("https://cdn.example/top_tracks/").append(TopTracksPlaylistActivity.topTracksId).append("/").append(TopTracksPlaylistActivity.topTracksId).append("_").append(PlaylistItemRecyclerView.this.nextPageToken).toString();
                    } else if (activity instanceof PlaylistPlaylistActivity) {
                        if (PlaylistPlaylistActivity.playlistType == 1) {
                            requestUrl = StringBuilderHelper.start("https://cdn.example/charts/").append(playlistId).append("/").append(playlistId).append("_").append(PlaylistItemRecyclerView.this.nextPageToken).toString();
                        } else if (PlaylistPlaylistActivity.playlistType == 2) {
                            requestUrl = StringBuilderHelper.start("https://cdn.example/edit_choice/").append(playlistId).append("/").append(playlistId).append("_").append(PlaylistItemRecyclerView.this.nextPageToken).toString();
                        }
                    } else if (activity instanceof ArtistPlaylistActivity) {
                        requestUrl = StringBuilderHelper.start("https://cdn.example/artist/").append(playlistId).append("/").append(playlistId).append("_").append(PlaylistItemRecyclerView.this.nextPageToken).toString();
                    } else if (activity instanceof GenresPlaylistActivity) {
                        requestUrl = StringBuilderHelper.start("https://cdn.example/genres/").append(playlistId).append("/").append(playlistId).append("_").append(PlaylistItemRecyclerView.this.nextPageToken).toString();
                    }
                    loadUrl(activity, requestUrl);
                }
            }
        });
        // Recorded so a refresh after a network failure reruns this playlist load.
        this.loadType = LoadType.LOAD_PLAYLIST_DATA;
        this.activity = activity;
        this.contentId = playlistId;
    }

    public void setOnLoadVideosListener(OnLoadVideosListener onLoadVideosListener) {
        this.onLoadVideosListener = onLoadVideosListener;
    }

    /**
     * trackCall and cancelAllCalls share the lock on pendingCalls, so an add cannot happen while
     * cancelAllCalls iterates. Otherwise the loop could throw ConcurrentModificationException.
     * cancelAllCalls cancels every call and empties the list.
     */
    public final void trackCall(Call httpCall) {
        synchronized (this.pendingCalls) {
            this.pendingCalls.add(httpCall);
        }
    }

    public void cancelAllCalls() {
        synchronized (this.pendingCalls) {
            for (Call call : this.pendingCalls) {
                // Cancels every tracked call, including any that has already finished.
                call.cancel();
            }
            this.pendingCalls.clear();
        }
    }

    // Turns a channel id into the id of its uploads playlist.
    public void loadUploads(Activity activity, String channelId) {
        // An id of three characters or fewer is ignored and nothing loads.
        if (channelId.length() > 3) {
            // The first two characters become "UU", so "UCabc" loads playlist "UUabc".
            loadPlaylist(activity, StringBuilderHelper.start("UU").append(channelId.substring(2)).toString());
        }
    }

    public interface OnLoadVideosListener {
        void onVideosLoaded(ArrayList<VideoBean> videos);
    }

    /**
     * The kind of the last load, recorded by the loaders and read by the refresh listener to
     * choose which one to rerun.
     */
    public enum LoadType {
        LOAD_PLAYLIST_DATA,
        LOAD_SEARCH_LATEST_DATA,
        LOAD_ARTIST_VIDEO_DATA,
        LOAD_CHANNEL_VIDEO_DATA,
        LOAD_USER_SEARCH_DATA
    }
}
