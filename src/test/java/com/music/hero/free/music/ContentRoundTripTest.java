/*
 * Sends requests through ApiClient.Holder.INSTANCE.enqueue and runs the app's bean parsers on the
 * replies. A CompletableFuture carries each result from OkHttp's callback thread back to the test,
 * which waits at most 20 seconds. Paging tests take the next-page token from one reply and append
 * it to the next URL after an underscore. The error tests check how ApiClient sorts failures into
 * retryable or not, and replies into rate-limited or not.
 */
package com.music.hero.free.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.music.hero.contentserver.ContentServer;
import com.music.hero.free.music.bean.ChannelBean;
import com.music.hero.free.music.bean.PlaylistBean;
import com.music.hero.free.music.bean.PlaylistItemBean;
import com.music.hero.free.music.bean.VideoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Requests through ApiClient, with the app's URLs, to the content stand-in (started here; the JVM
 * settings in the pom send the app's host names to it), and the app's parsers on its replies.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentRoundTripTest {

    @Before
    public void startStandIn() throws Exception {
        // Called only for its side effect of creating the application before the server and client
        // are used.
        RuntimeEnvironment.getApplication();
        ContentServer.start();
    }

    /** The reply's status and body, or the failure as an ExecutionException. */
    private static String[] get(String url) throws Exception {
        // A failed call surfaces as an ExecutionException wrapping the IOException; a reply that
        // takes longer than 20 seconds gives a TimeoutException.
        return fetch(url, false).get(20, TimeUnit.SECONDS);
    }

    private static CompletableFuture<String[]> fetch(String url, boolean cancelSoon) throws Exception {
        final CompletableFuture<String[]> done = new CompletableFuture<>();
        // The callback runs on OkHttp's dispatcher thread, so results are handed over through the
        // future rather than returned.
        Call call = ApiClient.Holder.INSTANCE.enqueue(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                done.completeExceptionally(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The status is stored as text so status and body fit in one String array;
                // string() reads the whole body.
                done.complete(new String[]{String.valueOf(response.code()), response.body().string()});
            }
        });
        // The 300 ms sleep lets the call get under way before it is cancelled; the cancellation
        // then reaches onFailure as an IOException.
        if (cancelSoon) {
            Thread.sleep(300);
            call.cancel();
        }
        return done;
    }

    private static IOException failure(CompletableFuture<String[]> reply) throws Exception {
        try {
            reply.get(20, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            // Every exceptional completion here comes from onFailure, so the cause is always an
            // IOException.
            return (IOException) e.getCause();
        }
        // Reached when the future completed normally, which these tests treat as a failed
        // expectation.
        throw new AssertionError("the request did not fail");
    }

    @Test
    public void newReleaseListComesInTwoPagesInOrder() throws Exception {
        String url = "https://cdn.example/new_release/US/US";
        String first = get(url)[1];
        String token = VideoBean.getNextPageTokenFromJson(first);
        // A non-empty token means a further page exists; the second reply's empty token marks the
        // last page.
        assertFalse(token.isEmpty());
        String second = get(url + "_" + token)[1];
        assertEquals("", VideoBean.getNextPageTokenFromJson(second));
        List<String> ids = new ArrayList<>();
        for (VideoBean v : VideoBean.getVideoBeanFromJson(first)) {
            ids.add(v.id);
        }
        for (VideoBean v : VideoBean.getVideoBeanFromJson(second)) {
            ids.add(v.id);
        }
        // Seven ids in total, first page before second, with each page's order kept.
        assertEquals(Arrays.asList("k6WANXD-Zmj", "8JlMaLNy02K", "3PzPmhDJEpQ", "o-GrfUkbMSj", "WuQbUf6vUUL", "AvRL8O1BIRY", "8ZXBaBubGoY"), ids);
    }

    @Test
    public void genresPlaylistComesInTwoPagesInOrder() throws Exception {
        String id = "PLUz_8pjzusrgSkgtwHhL8JA8KhrK1faSU";
        String url = "https://cdn.example/genres/" + id + "/" + id;
        ArrayList<PlaylistItemBean> items = PlaylistItemBean.getPlaylistItemBeanFromJson(get(url)[1]);
        // The first page holds five items, and the token for the next page is read from its last
        // item, index 4.
        assertEquals(5, items.size());
        items.addAll(PlaylistItemBean.getPlaylistItemBeanFromJson(get(url + "_" + items.get(4).nextPageToken)[1]));
        // The second page adds one item, and its empty token ends the list.
        assertEquals(6, items.size());
        assertEquals("", items.get(5).nextPageToken);
        assertEquals("35uDNHfkf7J The Midnight Owls - Neon Rain (Official Video) The Midnight Owls",
                items.get(0).videoId + " " + items.get(0).videoTitle + " " + items.get(0).videoChannelTitle);
        assertEquals("oU314izM92p", items.get(5).videoId);
    }

    @Test
    public void searchPagesGiveVideosChannelsAndPlaylists() throws Exception {
        String query = "rock";
        // The three searches differ only in the sp parameter, and each reply goes to the parser
        // for its kind.
        ArrayList<VideoBean> videos = VideoBean.getVideoListFromHtml(get("https://www.youtube.com/results?sp=EgIQAVAU&search_query=".concat(query))[1]);
        ArrayList<ChannelBean> channels = ChannelBean.getChannelListFromHtml(get("https://www.youtube.com/results?sp=EgIQAlAU&search_query=".concat(query))[1]);
        ArrayList<PlaylistBean> playlists = PlaylistBean.getPlaylistBeanListFromHtml(get("https://www.youtube.com/results?sp=EgIQA1AU&search_query=".concat(query))[1]);
        assertEquals(1, videos.size());
        // Duration stays text such as 12:40, while the view count is the plain number 3120.
        assertEquals("oU314izM92p 12:40 3120", videos.get(0).id + " " + videos.get(0).duration + " " + videos.get(0).viewCount);
        assertEquals(1, channels.size());
        assertEquals("The Midnight Owls 1120000", channels.get(0).title + " " + channels.get(0).subscribe);
        assertEquals(1, playlists.size());
        assertEquals("Rock Anthems 6", playlists.get(0).title + " " + playlists.get(0).itemCount);
        // A query with no match parses to an empty list rather than failing; the spaces in the
        // query are sent as written.
        assertTrue(VideoBean.getVideoListFromHtml(get("https://www.youtube.com/results?sp=EgIQAVAU&search_query=no such song")[1]).isEmpty());
    }

    @Test
    public void unknownIdsAreNotFoundAndParseToNothing() throws Exception {
        String[] reply = get("https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&maxResults=50&playlistId=PLunknown" + ApiKeyRotator.currentKey());
        // A 404 still arrives through onResponse, not onFailure, and its body parses to an empty
        // list.
        assertEquals("404", reply[0]);
        assertTrue(PlaylistItemBean.getPlaylistItemBeanFromJson(reply[1]).isEmpty());
        reply = get("https://cdn.example/new_release/XX/XX");
        assertEquals("404", reply[0]);
        assertTrue(VideoBean.getVideoBeanFromJson(reply[1]).isEmpty());
    }

    @Test
    public void unreachableHostFailsRetryablyButACancelledCallDoesNot() throws Exception {
        // A connection that fails at port 9 must count as retryable.
        assertTrue(ApiClient.isRetryableError(failure(fetch("https://cdn.example:9/new_release/US/US", false))));
        // Port 0 binds a free port that never answers, so the request waits until fetch cancels
        // it, and that cancellation must not count as retryable.
        try (ServerSocket silent = new ServerSocket(0)) {
            CompletableFuture<String[]> reply = fetch("https://cdn.example:" + silent.getLocalPort() + "/new_release/US/US", true);
            IOException cancelled = failure(reply);
            // The exception text is the assertion message, so a wrong classification shows which
            // failure it was.
            assertFalse(String.valueOf(cancelled), ApiClient.isRetryableError(cancelled));
        }
    }

    /**
     * Builds a reply by hand, with no network, holding the request, protocol, code and JSON body
     * that isRateLimitResponse inspects.
     */
    private static Response reply(int code, String body) {
        return new Response.Builder().request(new Request.Builder().url("https://www.googleapis.com/youtube/v3/search").build())
                .protocol(Protocol.HTTP_1_1).code(code).message("").body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
    }

    @Test
    public void onlyQuotaRepliesCountAsRateLimitedAndTheBodyStaysReadable() throws Exception {
        Response quota = reply(403, "{\"error\":{\"code\":403,\"errors\":[{\"domain\":\"youtube.quota\",\"reason\":\"quotaExceeded\"}]}}");
        // Only a 403 naming the quota domain and quotaExceeded counts; a 403 with another reason
        // and a 400 do not.
        assertTrue(ApiClient.isRateLimitResponse(quota));
        // The check must leave the body unconsumed, so it can still be read in full afterwards.
        assertTrue(quota.body().string().contains("quotaExceeded"));
        assertFalse(ApiClient.isRateLimitResponse(reply(403, "{\"error\":{\"code\":403,\"errors\":[{\"reason\":\"forbidden\"}]}}")));
        assertFalse(ApiClient.isRateLimitResponse(reply(400, "{\"error\":{\"code\":400,\"errors\":[{\"reason\":\"keyInvalid\"}]}}")));
    }
}
