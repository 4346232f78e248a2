/*
 * Drives RadioService through Robolectric with the intent a station-row tap produces, so each test
 * runs from an adapter click to the floating panel, the notification and a real ExoPlayer loading
 * streams from the local ContentServer. setUp starts ContentServer, clears sticky EventBus events
 * and grants the overlay permission before any service is built. start() builds the service and
 * keeps it in the controller and service fields, which stopService reads to destroy it afterwards.
 * The player's clock moves only when the main looper idles, so await pumps the looper, and
 * awaitStreamThenDrive detaches the service from the player so that later states come only from
 * the test's own onPlayerStateChanged calls.
 */
package com.music.hero.free.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.MimeTypes;
import com.music.hero.contentserver.ContentServer;
import com.music.hero.free.music.bean.RadioBean;
import com.music.hero.free.music.service.RadioService;
import com.music.hero.free.music.service.VideoService;
import com.music.hero.free.music.ui.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The Radio tab and RadioService, started by the intents the app sends, playing the stand-in's streams. */
@RunWith(RobolectricTestRunner.class)
public class RadioTest {

    /**
     * Set by start(); stopService destroys through it only when the service got as far as creating
     * a player.
     */
    ServiceController<RadioService> controller;
    RadioService service;

    @Before
    public void setUp() throws Exception {
        RuntimeEnvironment.getApplication();
        ContentServer.start();
        // Sticky events are delivered to a subscriber as soon as it registers, so any left by an
        // earlier test would reach the new service or activity.
        EventBus.getDefault().removeAllStickyEvents();
        // Granted by default; the overlay test turns it off to check the ask-then-stop path.
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void stopService() {
        // The overlay test leaves player null and the service has already stopped itself, so
        // destroy is skipped there.
        if (service != null && service.player != null) {
            controller.destroy();
        }
        // Cleanup shared with ArtistsGenresTest, whose launch and page helpers these tests also
        // use.
        ArtistsGenresTest.closeAll();
    }

    /** Idles the main looper (the player's clock moves with it) until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 20 s of wall time. Each pass advances the looper by 20 ms and sleeps 20
        // ms so the player's loading threads make progress. For example, a condition that needs
        // about 300 ms of real loading holds after roughly 15 passes.
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); ) {
            // Fails the test instead of looping forever when the condition never holds.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Runs RadioService with the intent a tap on a station row sent. */
    RadioService start(Intent tapIntent) {
        // Checks that the tap really targeted RadioService before a service is built from it.
        assertEquals(RadioService.class.getName(), tapIntent.getComponent().getClassName());
        // startCommand(0, 1) hands the intent to onStartCommand with flags 0 and start id 1, as
        // the system does after create.
        controller = Robolectric.buildService(RadioService.class, tapIntent).create().startCommand(0, 1);
        service = controller.get();
        return service;
    }

    /**
     * Lets the real player fetch and decode the station's stream from the stand-in: it must get
     * past buffering on the first (progressive) attempt. Robolectric's audio track takes the sound
     * as fast as it is written, so the player may run on to ENDED at once; from here the test
     * drives the listener the service registered as the player would.
     */
    void awaitStreamThenDrive() throws InterruptedException {
        // Playback states are ordered IDLE < BUFFERING < READY < ENDED, so both READY and an
        // immediate ENDED stop the wait, and so does any error. The next line then fails if the
        // wait ended on an error.
        await(() -> service.player.getPlaybackState() >= Player.STATE_READY || service.player.getPlayerError() != null);
        assertEquals(null, service.player.getPlayerError());
        // A count of 1 means the first, progressive attempt loaded the stream. The failing-stream
        // test shows the count reaching 3.
        assertEquals(1, service.retryCount);
        // With the service unhooked, real callbacks such as an early ENDED can't race the states
        // the test feeds in.
        service.player.removeListener(service);
        // READY with playWhenReady true is the state the panel shows as Playing.
        service.onPlayerStateChanged(true, Player.STATE_READY);
    }

    /** A tap on a row of a station list as the Radio tab shows it. */
    static Intent tap(Activity host, ArrayList<RadioBean> stations, int position) {
        // The row is created and bound outside any RecyclerView. Its click handler therefore runs
        // with the given host as context, and the started service is recorded on the host's
        // shadow.
        RadioAdapter adapter = new RadioAdapter(host, stations, 12);
        RadioAdapter.RadioViewHolder row = adapter.onCreateViewHolder(new FrameLayout(host), 12);
        adapter.onBindViewHolder(row, position);
        row.itemView.performClick();
        // Null if the click started no service; start() would then fail on getComponent.
        return shadowOf(host).getNextStartedService();
    }

    static ArrayList<RadioBean> usStations() {
        // The US list has three stations: tests use rows 0 to 2, and next wraps from 2 back to 0.
        return AppUtils.getRadioList(RuntimeEnvironment.getApplication(), "US");
    }

    String status() {
        return service.statusText.getText().toString();
    }

    @Test
    public void tapOnTheRadioTabPlaysTheStationInThePanel() throws Exception {
        MainActivity main = ArtistsGenresTest.launch(MainActivity.class, null).get();
        main.bottomNavigationView.findViewById(R.id.navigation_radio).performClick();
        // Page 3 is the Radio tab. The pager switches only after the looper idles, hence the wait.
        await(() -> main.viewPager.getCurrentItem() == 3);
        RadioFragment tab = ArtistsGenresTest.page(main, RadioFragment.class);
        RecyclerView list = tab.rootView.findViewById(R.id.radio_rv);
        assertEquals(3, tab.adapter.getItemCount());
        // This row is clicked through MainActivity's real RecyclerView, so the intent is read from
        // main's shadow instead of via tap().
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        start(shadowOf(main).getNextStartedService());

        // Starting the radio must also stop VideoService, which the application shadow records.
        assertEquals(VideoService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertEquals(123, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("Smooth Jazz 24", service.titleText.getText().toString());
        // The full panel shows and the collapsed bubble stays hidden.
        assertEquals(View.VISIBLE, service.mainView.getVisibility());
        assertEquals(View.GONE, service.floatView.getVisibility());
        awaitStreamThenDrive();
        assertEquals("Playing", status());
        assertTrue(service.playButton.isChecked());
        assertEquals(0, service.mainGif.pausedState);
        // The tab highlights row 1, the station being played, so the service's state reached the
        // tab.
        assertEquals(1, tab.adapter.playingPosition);
        // The notification got the station's name and picture.
        await(() -> service.thumbBitmap != null);
        // apply inflates the notification's remote views into a throwaway parent so their text and
        // image can be read.
        View notification = service.notificationViews.apply(service, new FrameLayout(service));
        assertEquals("Smooth Jazz 24", ((TextView) notification.findViewById(R.id.tv_notification_title)).getText().toString());
        assertNotNull(((ImageView) notification.findViewById(R.id.notificationimage)).getDrawable());
    }

    @Test
    public void playToggleAndNextWrapAround() throws Exception {
        Activity host = ArtistsGenresTest.launch(Activity.class, null).get();
        // Row 2 is the last US station, which the next-wrap check below relies on.
        start(tap(host, usStations(), 2));
        awaitStreamThenDrive();

        // Clicking play only flips playWhenReady. The label changes when the state callback
        // arrives, which the test supplies by hand.
        service.playButton.performClick();
        assertFalse(service.player.getPlayWhenReady());
        service.onPlayerStateChanged(false, Player.STATE_READY);
        assertEquals("Paused", status());
        assertFalse(service.playButton.isChecked());
        service.playButton.performClick();
        assertTrue(service.player.getPlayWhenReady());
        service.onPlayerStateChanged(true, Player.STATE_READY);
        assertEquals("Playing", status());

        // An ended stream is prepared again by play.
        service.onPlayerStateChanged(true, Player.STATE_ENDED);
        assertEquals("Ended", status());
        assertFalse(service.playButton.isChecked());
        // Play on an ENDED player sends it back to BUFFERING on the same station's stream.
        service.playButton.performClick();
        // BUFFERING rather than READY, because the test does not wait for the reload.
        assertEquals(Player.STATE_BUFFERING, service.player.getPlaybackState());
        assertEquals("https://cdn.example/radio/stream/us03", service.currentUrl);

        // Next from index 2 wraps to index 0, loads that station's stream and starts buffering it.
        service.mainView.findViewById(R.id.radio_next).performClick();
        assertEquals(0, service.currentIndex);
        assertEquals("Hit Parade FM", service.titleText.getText().toString());
        assertEquals("https://cdn.example/radio/stream/us01", service.currentUrl);
        assertEquals(Player.STATE_BUFFERING, service.player.getPlaybackState());
    }

    @Test
    public void favouriteSavesTheStationAndTheFavoritesRowFollows() throws Exception {
        MainActivity main = ArtistsGenresTest.launch(MainActivity.class, null).get();
        // The Favorites page's radio list is empty because each test starts with a fresh database.
        RadioAdapter favorites = ArtistsGenresTest.page(main, FavoritesFragment.class).radioAdapter;
        assertEquals(0, favorites.getItemCount());
        // Started from main, so the service's favourite changes reach the running activity's
        // Favorites page.
        start(tap(main, usStations(), 1));
        assertFalse(service.favoriteButton.isChecked());

        // One click stores the station in the collection database, adds the row to the Favorites
        // adapter at once and shows the added toast.
        service.favoriteButton.performClick();
        assertEquals(main.getString(R.string.added), ShadowToast.getTextOfLatestToast());
        assertEquals("Smooth Jazz 24", favorites.items.get(0).title);
        assertEquals(1, savedRadios().size());
        // From index 1, next goes to 2, an unsaved station, so the toggle unchecks. Two more nexts
        // go 2 → 0 → 1, back to the saved station, and the toggle checks again.
        service.mainView.findViewById(R.id.radio_next).performClick();
        assertFalse(service.favoriteButton.isChecked());
        service.mainView.findViewById(R.id.radio_next).performClick();
        service.mainView.findViewById(R.id.radio_next).performClick();
        assertTrue(service.favoriteButton.isChecked());

        // Un-favouriting removes the station from both the adapter and the table.
        service.favoriteButton.performClick();
        assertEquals(0, favorites.getItemCount());
        assertEquals(0, savedRadios().size());
    }

    static ArrayList<RadioBean> savedRadios() {
        // Opens its own helper on the file name the app uses, so reads see the rows the service
        // wrote.
        MusicDatabaseHelper db = new MusicDatabaseHelper(RuntimeEnvironment.getApplication(), "collection_database");
        return db.queryRadios(db.getReadableDatabase(), true);
    }

    @Test
    public void notificationButtonsPauseAndQuit() throws Exception {
        Activity host = ArtistsGenresTest.launch(Activity.class, null).get();
        start(tap(host, usStations(), 0));
        awaitStreamThenDrive();
        View notification = service.notificationViews.apply(service, new FrameLayout(service));

        // The button's effect reaches the service through the main looper, so the test idles
        // before checking.
        notification.findViewById(R.id.btn_notification_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.player.getPlayWhenReady());
        assertFalse(service.playButton.isChecked());
        // Pause keeps the service running; only quit makes it stop itself.
        assertFalse(shadowOf(service).isStoppedBySelf());

        notification.findViewById(R.id.btn_notification_quit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void failingStreamTriesProgressiveDashAndHlsThenShowsTheError() throws Exception {
        Activity host = ArtistsGenresTest.launch(Activity.class, null).get();
        ArrayList<RadioBean> gone = new ArrayList<>();
        // Every source type for this station is expected to fail.
        gone.add(new RadioBean("zz01", "Gone FM", "https://cdn.example/radio/image/zz01.png", "https://cdn.example/radio/stream/zz01"));
        start(tap(host, gone, 0));
        // The kind of source each attempt used: progressive has no MIME type, then DASH, then HLS.
        final List<String> sources = new ArrayList<>();
        // Records the first attempt's type before any error happens.
        sources.add(service.player.getCurrentMediaItem().playbackProperties.mimeType);
        // The service's own listener was added earlier and has already switched sources when this
        // one runs. Each error therefore records the type of the next attempt. After the third
        // failure nothing is switched, so HLS is read twice.
        service.player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                sources.add(service.player.getCurrentMediaItem().playbackProperties.mimeType);
            }
        });
        // Four entries: the first attempt plus one for each of the three errors.
        await(() -> sources.size() == 4);
        assertEquals(Arrays.asList(null, MimeTypes.APPLICATION_MPD, MimeTypes.APPLICATION_M3U8, MimeTypes.APPLICATION_M3U8), sources);
        assertEquals("Cannot play this station", status());
        assertFalse(service.playButton.isChecked());
        // Three attempts in all, one per source type.
        assertEquals(3, service.retryCount);
    }

    @Test
    public void straightDragsMoveAndABarTapOpensTheRadioTabWithThePlayingStationHighlighted() throws Exception {
        Activity host = ArtistsGenresTest.launch(Activity.class, null).get();
        start(tap(host, usStations(), 2));
        View bar = service.mainView.findViewById(R.id.clickBar);
        // A straight drag on the bar moves the panel and opens nothing.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        // A 60-pixel vertical move (y 20 to 80) with no horizontal change counts as a straight
        // drag.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 20, 80, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 20, 80, 0));
        // The panel's window y moved by the drag distance, 80 - 20 = 60.
        assertEquals(60, service.mainParams.y);
        assertEquals(View.VISIBLE, service.mainView.getVisibility());
        // A drag starts no activity. This empty read also means the next intent read comes from
        // the tap below.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Down and up at one point is a tap: it collapses the panel into the bubble and starts the
        // activity read further down.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 20, 20, 0));
        assertEquals(View.GONE, service.mainView.getVisibility());
        assertEquals(View.VISIBLE, service.floatView.getVisibility());
        // A straight drag of the bubble moves it and does not bring the panel back.
        service.floatView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 80, 0));
        // The bubble moves 2 pixels sideways and 50 up. The small sideways change still counts as
        // a straight drag.
        service.floatView.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 22, 30, 0));
        service.floatView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 22, 30, 0));
        // 10 is the panel's y of 60 plus the drag of 30 - 80 = -50.
        assertEquals(10, service.floatParams.y);
        assertEquals(View.VISIBLE, service.floatView.getVisibility());
        assertEquals(View.GONE, service.mainView.getVisibility());

        // The intent from the bar tap, since neither drag started an activity.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(open.getBooleanExtra("JUMP_TO_RADIO", false));
        ActivityController<MainActivity> app = ArtistsGenresTest.launch(MainActivity.class, open);
        MainActivity main = app.get();
        RadioFragment tab = ArtistsGenresTest.page(main, RadioFragment.class);
        // Launched with the jump intent, MainActivity shows page 3 and the tab highlights row 2,
        // the playing station.
        await(() -> main.viewPager.getCurrentItem() == 3 && tab.adapter.playingPosition == 2);

        // After the app went to the background and back, the tab still hears the service stop.
        app.pause().stop().restart().start().resume();
        controller.destroy();
        // Cleared so that stopService does not destroy the service a second time.
        service = null;
        // -1 means no row is highlighted.
        assertEquals(-1, tab.adapter.playingPosition);
    }

    @Test
    public void interstitialHidesAndPausesThePlayerAlsoWhenItStartsDuringTheAd() throws Exception {
        // The hide is posted before the service exists, so the service has to learn of it when it
        // starts. setUp clears sticky events, so a hide from an earlier test can't leak in.
        VideoService.postHidePlayerForAd();
        Activity host = ArtistsGenresTest.launch(Activity.class, null).get();
        start(tap(host, usStations(), 0));
        assertEquals(View.GONE, service.mainView.getVisibility());
        assertEquals(View.GONE, service.floatView.getVisibility());
        awaitStreamThenDrive();
        // Even after the stream loads, playWhenReady stays false while the ad hides the player.
        assertFalse(service.player.getPlayWhenReady());

        // Show and hide each take effect only after the looper idles. Show restores the panel and
        // resumes playback; hide reverses both.
        VideoService.postShowPlayerForAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, service.mainView.getVisibility());
        assertTrue(service.player.getPlayWhenReady());
        VideoService.postHidePlayerForAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, service.mainView.getVisibility());
        assertFalse(service.player.getPlayWhenReady());
    }

    @Test
    public void withoutTheOverlayPermissionItAsksThenStops() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        Activity host = ArtistsGenresTest.launch(Activity.class, null).get();
        start(tap(host, usStations(), 0));
        // Without the permission no player is created, which is also why stopService skips
        // destroy.
        assertEquals(null, service.player);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(service).isStoppedBySelf());
        // Dismissing the permission dialog is what makes the service stop itself.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
