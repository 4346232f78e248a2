/*
 * Robolectric UI tests for the playlist screens. Each screen is started from the intent an
 * adapter's click handler sends, or directly, and the local ContentServer serves the data. The
 * tests check header texts, paging on scroll, and subscribe toggles that write a database row,
 * show a toast and post EventBus messages. They also cover play-all and row taps that start
 * VideoService on the list, back, and the no-data, no-network and pull-to-retry states. Shared
 * helpers do the waiting: waitFor pumps the main looper while background loads finish, and open
 * starts a screen and waits for its list. Every screen started is kept in screens so stop() can
 * tear it down, and posted records each MsgBean received.
 */
package com.music.hero.free.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.music.hero.contentserver.ContentServer;
import com.music.hero.free.music.ListAdapterBase.LoadState;
import com.music.hero.free.music.adapter.RecyclerChartAdapter;
import com.music.hero.free.music.adapter.RecyclerEditorChoiceAdapter;
import com.music.hero.free.music.bean.ArtistBean;
import com.music.hero.free.music.bean.ChannelBean;
import com.music.hero.free.music.bean.GenresBean;
import com.music.hero.free.music.bean.MsgBean;
import com.music.hero.free.music.bean.PlaylistBean;
import com.music.hero.free.music.bean.VideoBean;
import com.music.hero.free.music.service.VideoService;
import com.music.hero.free.music.ui.activity.BasePlaylistActivity;
import com.music.hero.free.music.ui.activity.NewReleasePlaylistActivity;
import com.music.hero.free.music.ui.activity.TopTracksPlaylistActivity;
import com.music.hero.free.music.view.PlaylistItemRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The playlist screens, each started by the intent the app sends (its adapters' click handlers),
 * filled from the content stand-in: header, list and its further pages, the subscribe toggle,
 * play all / a row tap, back; and the list's no-data, no-network and pull-to-retry paths.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistScreensTest {
    /**
     * The msg of every MsgBean this test receives as an EventBus subscriber, in arrival order.
     */
    private final List<String> posted = new ArrayList<>();
    /**
     * Every screen started, kept so stop() can take each one through pause, stop and destroy.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * A plain activity, used as the context for adapters and as the place where their click
     * handlers' intents are captured.
     */
    private AppCompatActivity host;

    @Before
    public void start() throws Exception {
        // Touches the application so it exists before the server and activities start.
        RuntimeEnvironment.getApplication();
        ContentServer.start();
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme has to be set before setup() runs onCreate, where the activity builds its
        // views.
        controller.get().setTheme(R.style.AppTheme);
        host = controller.setup().get();
        // Registered on the default bus and unregistered in stop(); otherwise a finished test
        // instance would keep receiving later tests' messages.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        for (ActivityController<?> screen : screens) {
            // Each screen goes through the rest of its lifecycle so its resources are released
            // before the next test.
            screen.pause().stop().destroy();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessage(MsgBean message) {
        posted.add(message.msg);
    }

    /** Runs the main looper until the condition holds (at most 20 s). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round sleeps 20 ms of real time so background threads can progress, then advances
        // the paused main looper 20 ms to run what they posted; the deadline is 20 s of wall-clock
        // time.
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Checked once more after the loop, so a timeout fails here with "timed out" instead of at
        // a later, less clear assertion.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Binds the adapter's first cell, taps it and returns the intent the app sent. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private Intent tapFirst(RecyclerView.Adapter adapter) {
        // The holder is created for position 0's view type inside a throwaway FrameLayout parent,
        // then bound like a visible cell.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(host), adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        holder.itemView.performClick();
        // Returns and consumes the next recorded intent, or null if the click started nothing.
        return shadowOf(host).getNextStartedActivity();
    }

    /** Starts the screen that the intent names and waits until its list holds `count` videos. */
    @SuppressWarnings("unchecked")
    private <T extends BasePlaylistActivity> T open(Intent intent, int count) throws Exception {
        // The activity class is taken from the intent's component; the unchecked cast only holds
        // if the caller's T matches it.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume.
        screens.add(Robolectric.buildActivity(type, intent).setup());
        T screen = type.cast(screens.get(screens.size() - 1).get());
        // With count 0 this returns at once, which the offline and no-data tests rely on before
        // they wait for a load state.
        waitFor(() -> screen.getVideoList().size() >= count);
        return screen;
    }

    /** Scrolls the list to its end and waits for it to hold `count` different videos, the last page from `host`. */
    private static void scrollTo(BasePlaylistActivity screen, int count, String host) throws Exception {
        // Scrolling far past the end reaches the last row, which triggers the next page load.
        screen.mRvPlaylistItem.scrollBy(0, 10000);
        // Also waits for isLoadingMore to clear, so the page has been fully appended before the
        // checks.
        waitFor(() -> screen.getVideoList().size() >= count && !screen.mRvPlaylistItem.isLoadingMore);
        HashSet<String> ids = new HashSet<>();
        for (VideoBean video : screen.getVideoList()) {
            ids.add(video.id);
        }
        // The set and the list both having exactly count entries means the new page added no
        // duplicates and nothing extra.
        assertEquals(count, ids.size());
        assertEquals(count, screen.getVideoList().size());
        // requestUrl holds the list's last request, so the page must have come from the given
        // host; the URL doubles as the failure message.
        assertTrue(PlaylistItemRecyclerView.requestUrl, PlaylistItemRecyclerView.requestUrl.startsWith(host));
    }

    private static int rows(BasePlaylistActivity screen, String table, String column, String value) {
        // The value is bound as an argument, while the column name is joined into the selection;
        // try-with-resources closes the cursor.
        try (Cursor cursor = screen.dbHelper.getReadableDatabase().query(table, null, column + "=?", new String[]{value}, null, null, null)) {
            return cursor.getCount();
        }
    }

    /** Checks the toggle twice: a row, a toast and add<kind>; then no row and remove<kind>. */
    private void toggles(BasePlaylistActivity screen, String table, String column, String value, int toast, String kind) {
        // The first click must add a row and show the given toast; the second must remove the row
        // again.
        screen.mBtnSubscribe.performClick();
        assertEquals(1, rows(screen, table, column, value));
        assertEquals(screen.getString(toast), ShadowToast.getTextOfLatestToast());
        screen.mBtnSubscribe.performClick();
        assertEquals(0, rows(screen, table, column, value));
        // Only the last two messages are checked, so messages posted earlier in the test do not
        // matter.
        assertEquals(Arrays.asList("add" + kind, "remove" + kind), posted.subList(posted.size() - 2, posted.size()));
    }

    /** Clicks the view and checks that VideoService was started on the screen's list at `position`. */
    private static void plays(BasePlaylistActivity screen, View view, int position) {
        view.performClick();
        // Consumes the next recorded service start; the screen must start VideoService with the
        // position in VIDEO_POS, where -1 means the extra is missing.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(VideoService.class.getName(), service.getComponent().getClassName());
        assertEquals(position, service.getIntExtra("VIDEO_POS", -1));
        // The shared queue must equal the screen's list, so the service plays the same videos in
        // the same order.
        assertEquals(screen.getVideoList(), VideoQueue.videos);
    }

    @Test
    public void artistScreenLoadsTheUploadsOnceTheArtistsChannelIsLookedUp() throws Exception {
        ArtistAdapter artists = new ArtistAdapter(host, new ArrayList<>(Arrays.asList(new ArtistBean("Luna Rivers"))), 12);
        BasePlaylistActivity screen = open(tapFirst(artists), 4);
        assertEquals("Luna Rivers", screen.mTvTitle.getText().toString());
        // This is the list's last request, so it shows the uploads were requested only after the
        // channel lookup.
        assertEquals("https://cdn.example/artist/UUDxagO7N44YsGURr3kswKVz/UUDxagO7N44YsGURr3kswKVz", PlaylistItemRecyclerView.requestUrl);
        toggles(screen, "artist_table", "name", "Luna Rivers", R.string.added, "Artist");
        // Back must finish the screen; idle() then runs pending main-thread work before teardown.
        screen.findViewById(R.id.ibtn_back).performClick();
        assertTrue(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void channelScreenShowsTheUploadsAndPlaysTheTappedRow() throws Exception {
        ChannelBean channel = new ChannelBean("UCtBM9iWvuGYMZQvXh2dJcMt", "Beat Lab Records", 5, "");
        BasePlaylistActivity screen = open(tapFirst(new ChannelAdapter(host, new ArrayList<>(Arrays.asList(channel)), 11)), 5);
        assertEquals("Beat Lab Records", screen.mTvLargeTitle.getText().toString());
        // The count text is the number directly followed by the items string, with no space,
        // unlike the chart screen's "6 " plus the videos string.
        assertEquals("5" + screen.getString(R.string.items), screen.mTvItemCount.getText().toString());
        toggles(screen, "channel_table", "channel_id", channel.channelId, R.string.subscribed, "Channel");
        // The third row has to be laid out for findViewHolderForAdapterPosition to return it;
        // tapping it must start playback at position 2.
        plays(screen, screen.mRvPlaylistItem.findViewHolderForAdapterPosition(2).itemView, 2);
    }

    @Test
    public void genresScreenPagesAndPlaysAll() throws Exception {
        GenresBean pop = new GenresBean("Pop", "PLoQLgk9uhxEQccW3DrfrxKD3OVvSSHQet", "https://cdn.example/genres/image/pop.png");
        BasePlaylistActivity screen = open(tapFirst(new GenresAdapter(host, new ArrayList<>(Arrays.asList(pop)), 0)), 5);
        assertEquals("Pop", screen.mTvTitle.getText().toString());
        // The first page held 5 videos; scrolling brings the total to 6, with the last page from
        // this genre's URL.
        scrollTo(screen, 6, "https://cdn.example/genres/PLoQLgk9uhxEQccW3DrfrxKD3OVvSSHQet/");
        toggles(screen, "genres_table", "name", "Pop", R.string.subscribed, "Genres");
        // Play all always starts at position 0.
        plays(screen, screen.mIbtnPlayAll, 0);
    }

    @Test
    public void chartAndEditorsChoicePlaylistsComeFromTheContentHostInPages() throws Exception {
        PlaylistBean rock = new PlaylistBean("PLUz_8pjzusrgSkgtwHhL8JA8KhrK1faSU", "Rock Anthems", "", "6");
        BasePlaylistActivity screen = open(tapFirst(new RecyclerChartAdapter(host, Arrays.asList(rock))), 5);
        assertEquals("6 " + screen.getString(R.string.videos), screen.mTvItemCount.getText().toString());
        scrollTo(screen, 6, "https://cdn.example/charts/" + rock.id + "/");
        toggles(screen, "playlist_playlist_table", "playlist_id", rock.id, R.string.save_success, "Playlist");
        PlaylistBean chill = new PlaylistBean("PLaYu3fCVRSqaSUmWB-T3lYul5XAdlKmqq", "Chill Evening Mix", "", "7");
        // A second screen in the same test; it is added to screens as well and torn down with the
        // first.
        scrollTo(open(tapFirst(new RecyclerEditorChoiceAdapter(host, Arrays.asList(chill))), 5), 7, "https://cdn.example/edit_choice/" + chill.id + "/");
    }

    @Test
    public void youtubePlaylistAsksItsNextPageWithTheToken() throws Exception {
        PlaylistBean workout = new PlaylistBean("PL64S0OZNYnRWj-3VDu2KpQeEx9DT241p_", "Workout Energy", "", "6");
        BasePlaylistActivity screen = open(tapFirst(new PlaylistAdapter(host, new ArrayList<>(Arrays.asList(workout)), 14)), 6);
        // The stand-in's YouTube pages hold 50 videos, so this list has one page. As if it had more,
        // the next request must carry the token: offset 5 (YouTube's form) brings the sixth video
        // again, not the whole first page.
        screen.mRvPlaylistItem.nextPageToken = "CAUQAA";
        screen.mRvPlaylistItem.scrollBy(0, 10000);
        // Waits for the extra page to finish loading before counting.
        waitFor(() -> screen.getVideoList().size() >= 7 && !screen.mRvPlaylistItem.isLoadingMore);
        assertEquals(7, screen.getVideoList().size());
        // assertEquals uses equals, so the seventh video must equal the sixth.
        assertEquals(screen.getVideoList().get(5), screen.getVideoList().get(6));
    }

    @Test
    public void newReleaseAndTopTracksScreensTakeTheirHeaderFromTheList() throws Exception {
        // Started directly rather than through an adapter; these screens hide the subscribe
        // button.
        BasePlaylistActivity news = open(new Intent(host, NewReleasePlaylistActivity.class), 5);
        assertEquals(news.getString(R.string.new_release), news.mTvTitle.getText().toString());
        assertEquals(View.GONE, news.mBtnSubscribe.getVisibility());
        BasePlaylistActivity top = open(new Intent(host, TopTracksPlaylistActivity.class), 5);
        assertEquals(top.getString(R.string.top_music_videos), top.mTvTitle.getText().toString());
        // Five videos at first, then a total of 8 after the scroll, with the last page from the
        // top-tracks URL.
        scrollTo(top, 8, "https://cdn.example/top_tracks/PLN9RkEOneP8Tkwf_FezjRrNoajCJceb9s/");
        plays(top, top.mIbtnPlayAll, 0);
    }

    /**
     * A pull on the layout: down, drag, up. The layout tells its listener once the spinner's view
     * animation ends, which Robolectric never draws, so the test then calls that listener.
     */
    private static void pull(View layout) throws ReflectiveOperationException {
        // All events share down time t, and each event time is t plus the finger's y, so the
        // gesture plays out over 900 ms.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Sixteen moves from 50 to 800 px take the finger far past the distance the layout needs
        // to start a refresh.
        for (int y = 50; y <= 800; y += 50) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 100, 800, 0));
        // Refreshing after the up event shows the pull passed the trigger distance.
        assertTrue(((SwipeRefreshLayout) layout).isRefreshing());
        // Reads the private mListener field by reflection, so this depends on the field's name in
        // the library.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Opens the screen of the adapter's first cell with no network (a proxy that refuses every connection). */
    private BasePlaylistActivity offline(RecyclerView.Adapter<?> adapter) throws Exception {
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "1");
        // Pooled connections are evicted so an open connection to the server cannot be reused past
        // the proxy.
        ApiClient.Holder.INSTANCE.client.connectionPool().evictAll();
        try {
            BasePlaylistActivity screen = open(tapFirst(adapter), 0);
            // The screen counts as offline only once the adapter reports NO_NETWORK.
            waitFor(() -> screen.mRvPlaylistItem.adapter.loadState == LoadState.NO_NETWORK);
            return screen;
        } finally {
            // Cleared in finally, so later requests such as the pull's retry reach the server even
            // if the wait failed.
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }

    private static int stateRow(PlaylistItemRecyclerView list) {
        // The last row of the adapter shows the list's state: loading, no data or no network.
        return list.adapter.getItemViewType(list.adapter.getItemCount() - 1);
    }

    @Test
    public void anUnknownListShowsNoDataAndALostNetworkIsRetriedByAPull() throws Exception {
        PlaylistBean unknown = new PlaylistBean("PLunknown", "Gone", "", "0");
        // An id the server does not know; count 0 lets open() return without waiting for videos.
        BasePlaylistActivity gone = open(tapFirst(new RecyclerChartAdapter(host, Arrays.asList(unknown))), 0);
        // An unknown list must end in NO_DATA, with pull-to-refresh disabled, since retrying
        // cannot help.
        waitFor(() -> gone.mRvPlaylistItem.adapter.loadState == LoadState.NO_DATA);
        assertEquals(VideoListAdapter.VIEW_TYPE_NO_DATA, stateRow(gone.mRvPlaylistItem));
        assertFalse(gone.mSwipeRefresh.isEnabled());

        BasePlaylistActivity screen = offline(new PlaylistAdapter(host, new ArrayList<>(Arrays.asList(
                new PlaylistBean("PLUz_8pjzusrgSkgtwHhL8JA8KhrK1faSU", "Rock Anthems", "", "6"))), 14));
        // After a network failure the state row shows no network and refresh stays enabled so the
        // user can pull to retry.
        assertEquals(VideoListAdapter.VIEW_TYPE_NO_NETWORK, stateRow(screen.mRvPlaylistItem));
        assertTrue(screen.mSwipeRefresh.isEnabled());
        assertFalse(screen.mSwipeRefresh.isRefreshing());
        pull(screen.mSwipeRefresh);
        // The pull switches the state row to loading at once, before the retry completes.
        assertEquals(VideoListAdapter.VIEW_TYPE_LOADING, stateRow(screen.mRvPlaylistItem));
        // With the proxy cleared the retry reaches the server, loads all 6 videos and stops the
        // spinner.
        waitFor(() -> screen.getVideoList().size() == 6);
        assertEquals(LoadState.LOADED, screen.mRvPlaylistItem.adapter.loadState);
        assertFalse(screen.mSwipeRefresh.isRefreshing());
    }

    @Test
    public void theRefreshHooksArtistSearchFetchesEachFoundVideosDetails() throws Exception {
        ArtistBean luna = new ArtistBean("Luna Rivers");
        // The channel id and thumbnail are set as an artist search result would carry them.
        luna.channelId = "UCDxagO7N44YsGURr3kswKVz";
        luna.thumbUrl = "https://cdn.example/artist/image/luna-rivers.png";
        BasePlaylistActivity screen = offline(new ArtistAdapter(host, new ArrayList<>(Arrays.asList(luna)), 12));
        // Nothing in the app records this load kind (B.md §3); set as the artist search would.
        screen.mRvPlaylistItem.loadType = PlaylistItemRecyclerView.LoadType.LOAD_ARTIST_VIDEO_DATA;
        // The artist's name is the content id this load kind searches by.
        screen.mRvPlaylistItem.contentId = luna.name;
        pull(screen.mSwipeRefresh);
        waitFor(() -> screen.mRvPlaylistItem.adapter.loadState == LoadState.LOADED);
        // Four found videos, each with the "Luna Rivers - " title prefix and a positive view
        // count, which they only have once their details were fetched.
        assertEquals(4, screen.getVideoList().size());
        for (VideoBean video : screen.getVideoList()) {
            assertTrue(video.title, video.title.startsWith("Luna Rivers - ") && video.viewCount > 0);
        }
    }
}
