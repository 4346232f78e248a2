/*
 * Drives VideoService, the floating player, under Robolectric. Each test fills VideoQueue, starts
 * the service with a VIDEO_POS extra, and then acts as the IFrame page by calling
 * YouTubePlayerBridge methods on the service's WebView. The commands the service sends to the page
 * are read back as the last javascript: URL loaded into that WebView. Every started controller is
 * recorded, so tearDown can destroy it and clear sticky EventBus events, and one test's windows,
 * receivers and events do not reach the next. Steps are usually followed by idle(), so work posted
 * to the main looper has run before anything is asserted.
 */
package com.music.hero.free.music.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.telephony.TelephonyManager;
import android.widget.TextView;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.music.hero.contentserver.ContentServer;
import com.music.hero.free.music.AlertDialogCompat;
import com.music.hero.free.music.AppPrefs;
import com.music.hero.free.music.ControlsOverlay;
import com.music.hero.free.music.FolderCheckAdapter;
import com.music.hero.free.music.R;
import com.music.hero.free.music.VideoQueue;
import com.music.hero.free.music.YouTubePlayerBridge;
import com.music.hero.free.music.bean.MsgBean;
import com.music.hero.free.music.bean.VideoBean;
import com.music.hero.free.music.ui.activity.MainActivity;
import com.music.hero.free.music.view.SlideLockView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The floating video player, started as the app starts it (a tap on a row of the Charts tab, or
 * the intent a row tap sends); the IFrame page's part is played through the player's JS bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoServiceTest {
    private Application app;
    /**
     * Filled by start(). tearDown destroys every controller in it, so this list must hold every
     * service a test starts.
     */
    private final List<ServiceController<VideoService>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // setCanDrawOverlays(true) lets the service open its windows.
        // withoutTheOverlayPermissionAsksThenStops turns it off again for its own case.
        ContentServer.start();
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void tearDown() {
        for (ServiceController<VideoService> controller : started) {
            controller.destroy();
        }
        // Sticky events outlive registrations, so without this a later test's subscribers could
        // receive this test's posts.
        EventBus.getDefault().removeAllStickyEvents();
    }

    private static void idle() {
        // Runs only the tasks that are due now; the clock does not move. Delayed work needs
        // idleFor instead, as the saving-power test uses.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private VideoService start(Intent intent) {
        // create() and then startCommand(0, 1) play the system's onCreate and onStartCommand, with
        // flags 0 and start id 1.
        ServiceController<VideoService> controller = Robolectric.buildService(VideoService.class, intent).create().startCommand(0, 1);
        started.add(controller);
        idle();
        return controller.get();
    }

    /** Starts the player as a row tap does, on a queue of count videos, and reports the page ready. */
    private VideoService play(int position, int count) {
        ArrayList<VideoBean> videos = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            videos.add(video(i));
        }
        // The intent carries only the position, so the videos go through VideoQueue, which must be
        // filled before start().
        VideoQueue.setVideos(videos);
        VideoService service = start(new Intent(app, VideoService.class).putExtra("VIDEO_POS", position));
        // Reports the page ready. From then on the service loads the video at the current index.
        bridge(service).onReady();
        idle();
        return service;
    }

    private static VideoBean video(int i) {
        // Video i has id vidi, title 'Title i', duration 3:00 and 10 views. Building video(i)
        // again later is how tests look up the same video in the queue or the database.
        return new VideoBean("vid" + i, "Title " + i, "About " + i, "https://i.ytimg.com/vi/vid" + i + "/mqdefault.jpg", "Channel " + i, "3:00", 10);
    }

    private static YouTubePlayerBridge bridge(VideoService service) {
        return new YouTubePlayerBridge(service.playerView.webView);
    }

    private static String lastJs(VideoService service) {
        // The WebView shadow's last loadUrl. Every command the service sends to the page arrives
        // there as a javascript: URL.
        return shadowOf((WebView) service.playerView.webView).getLastLoadedUrl();
    }

    private static void assertPlaying(VideoService service, int index) {
        idle();
        assertEquals(index, service.currentIndex);
        // Every load in these cases starts at 0.0 seconds, so the URL must match exactly.
        assertEquals("javascript:loadVideo('vid" + index + "', 0.0)", lastJs(service));
        assertEquals("Title " + index, service.titleView.getText().toString());
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now, and the meta state is 0. The idle() afterwards
        // lets the handlers' posted work run.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
        idle();
    }

    @Test
    public void chartsRowTapStartsThePlayerWithTheQueueAndPlaysTheVideoWhenReady() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvNewRelease);
        // Polls up to 200 times, each round 100 ms of looper time plus 20 ms of real sleep, until
        // row 1 of the Charts list is bound. The sleep lets other threads deliver what the list
        // waits for.
        for (int i = 0; i < 200 && list.findViewHolderForAdapterPosition(1) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The row tap only requests the service. The test takes that intent from the shadow
        // application and starts the service itself with it.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(1, intent.getIntExtra("VIDEO_POS", -1));

        VideoService service = start(intent);
        // Starting the video player stops RadioService.
        assertEquals(RadioService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(service.queue.size() > 2);
        assertEquals(1, service.currentIndex);
        VideoBean current = service.queue.get(1);
        assertEquals(current.title, service.titleView.getText().toString());
        assertEquals(service.queue.size(), service.playlistView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, service.playlistView.getVisibility());

        bridge(service).onReady();
        idle();
        assertEquals("javascript:loadVideo('" + current.id + "', 0.0)", lastJs(service));
        // The flag stays false after loadVideo and turns true only when state 1 arrives, which is
        // playing in the IFrame API.
        assertFalse(AppPrefs.getBoolean(app, MainActivity.KEY_PLAY_SUCCESS_VIDEO, false));
        bridge(service).onStateChange(1);
        idle();
        assertTrue(AppPrefs.getBoolean(app, MainActivity.KEY_PLAY_SUCCESS_VIDEO, false));
    }

    @Test
    public void nextPreviousQueueRowAndVideoEndFollowThePlayMode() {
        VideoService service = play(0, 3);
        assertPlaying(service, 0);
        ControlsOverlay controls = service.playerView.controls;
        // Repeat all (startMode 0): wraps at both ends.
        controls.customLeftButton.performClick();
        // From index 0, previous wraps to the last index, 2, and next from 2 wraps back to 0.
        assertPlaying(service, 2);
        controls.customRightButton.performClick();
        assertPlaying(service, 0);
        // State 0 is ended in the IFrame API. In repeat-all mode the end of video 0 plays video 1.
        bridge(service).onStateChange(0);
        idle();
        assertPlaying(service, 1);
        RecyclerView.Adapter adapter = service.playlistView.getAdapter();
        // Builds and binds row 2 through the adapter by hand, instead of waiting for the list to
        // lay it out. The row is used again under the stop mode below.
        RecyclerView.ViewHolder row = adapter.createViewHolder(service.playlistView, adapter.getItemViewType(2));
        adapter.bindViewHolder(row, 2);
        row.itemView.performClick();
        assertPlaying(service, 2);

        // Shuffle: another row.
        controls.customModeButton.performClick();
        // Each press of the mode button moves startMode on by one. The assertions show 1 after one
        // press, 3 after three, and back to 0 after four.
        assertEquals(1, service.preferences.getInt("startMode", -1));
        controls.customRightButton.performClick();
        // In shuffle the next video is any other index, so only the difference from 2 is checked.
        assertNotEquals(2, service.currentIndex);
        // Repeat one: the end of a video plays it again.
        controls.customModeButton.performClick();
        int current = service.currentIndex;
        // Clearing the last URL first is what makes a reload of the same video detectable after
        // state 0.
        service.playerView.webView.loadUrl("about:blank");
        bridge(service).onStateChange(0);
        idle();
        assertPlaying(service, current);
        // Stop at the ends: nothing after the last one.
        controls.customModeButton.performClick();
        assertEquals(3, service.preferences.getInt("startMode", -1));
        // Row 2 is the last one. In stop mode its end loads nothing, so currentIndex stays 2 and
        // the last URL stays about:blank.
        row.itemView.performClick();
        idle();
        service.playerView.webView.loadUrl("about:blank");
        bridge(service).onStateChange(0);
        idle();
        assertEquals(2, service.currentIndex);
        assertEquals("about:blank", lastJs(service));
        controls.customModeButton.performClick();
        assertEquals(0, service.preferences.getInt("startMode", -1));
    }

    @Test
    public void windowShrinksToThreeSizesGoesFullscreenAndBackShrinks() {
        VideoService service = play(0, 2);
        // At full size the drag area is hidden. Shrinking sets the width to two quarters of the
        // shorter screen side, and img_size then steps it to three quarters (videoSize 3) and on
        // to videoSize 1. With a 320-pixel short side, quarter is 80, so the widths are 160 and
        // then 240. The delta of 1 absorbs rounding.
        assertEquals(View.GONE, service.dragArea.getVisibility());
        service.playerView.controls.showSmallButton.performClick();
        assertEquals(View.VISIBLE, service.dragArea.getVisibility());
        assertEquals(View.GONE, service.playlistView.getVisibility());
        int quarter = Math.min(service.screenWidth, service.screenHeight) / 4;
        assertEquals(quarter * 2, service.videoParams.width, 1);
        service.miniPlayerRoot.findViewById(R.id.img_size).performClick();
        assertEquals(quarter * 3, service.videoParams.width, 1);
        assertEquals(3, service.preferences.getInt("videoSize", 0));
        service.miniPlayerRoot.findViewById(R.id.img_size).performClick();
        assertEquals(1, service.preferences.getInt("videoSize", 0));

        // A tap on the small window expands it; the controls' button goes landscape fullscreen.
        touch(service.dragArea, MotionEvent.ACTION_DOWN, 10, 10);
        // Cleared between down and up, so the assertions below see only the activity that the tap
        // itself started.
        shadowOf(app).clearNextStartedActivities();
        touch(service.dragArea, MotionEvent.ACTION_UP, 10, 10);
        assertEquals(View.VISIBLE, service.playlistView.getVisibility());
        // No activity of the app is showing: it comes up without its splash.
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // SHOW_SPLASH false means MainActivity comes up without its splash. The default of true
        // makes a missing extra fail this check.
        assertFalse(main.getBooleanExtra("SHOW_SPLASH", true));
        service.playerView.controls.fullscreenButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, service.videoParams.screenOrientation);
        assertEquals(View.GONE, service.playlistView.getVisibility());
        // Back in fullscreen leaves fullscreen and returns to the small window: the drag area
        // shows again and the landscape orientation is dropped.
        service.miniPlayerRoot.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertFalse(service.playerView.fullscreen);
        assertEquals(View.VISIBLE, service.dragArea.getVisibility());
        assertNotEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, service.videoParams.screenOrientation);
    }

    @Test
    public void draggingTheSmallWindowOntoTheBottomBarCloses() {
        VideoService service = play(0, 2);
        service.shrinkToMiniPlayer();
        touch(service.dragArea, MotionEvent.ACTION_DOWN, 10, 10);
        // A straight slide down is already a drag: the window follows and the bottom bar shows.
        touch(service.dragArea, MotionEvent.ACTION_MOVE, 10, 60);
        touch(service.dragArea, MotionEvent.ACTION_MOVE, 10, 70);
        assertEquals(60, service.videoParams.y);
        assertEquals(View.VISIBLE, service.bottomBar.getVisibility());
        touch(service.dragArea, MotionEvent.ACTION_MOVE, 40, 60);
        touch(service.dragArea, MotionEvent.ACTION_MOVE, 50, 70);
        assertEquals(View.VISIBLE, service.bottomBar.getVisibility());
        // Moving around above the bottom of the screen keeps the bar up and does not stop the
        // service.
        assertFalse(shadowOf(service).isStoppedBySelf());
        touch(service.dragArea, MotionEvent.ACTION_MOVE, 40, service.screenHeight);
        // Lifting the finger at screenHeight, over the bottom bar, hides the bar and makes the
        // service stop itself.
        touch(service.dragArea, MotionEvent.ACTION_UP, 40, service.screenHeight);
        assertEquals(View.GONE, service.bottomBar.getVisibility());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /**
     * EventBus subscriber that records each MsgBean as its msg, with ':' and the id added when obj
     * is a VideoBean.
     */
    public static class Events {
        public final List<String> seen = new ArrayList<>();

        @Subscribe
        public void on(MsgBean msg) {
            seen.add(msg.msg + (msg.obj instanceof VideoBean ? ":" + ((VideoBean) msg.obj).id : ""));
        }
    }

    @Test
    public void favouriteToggleAddsAndRemovesTheVideoInTheFavouritesFolder() {
        VideoService service = play(1, 2);
        Events events = new Events();
        // Registered after play(), so only messages from the toggle are recorded.
        EventBus.getDefault().register(events);
        String favourites = app.getString(R.string.playlist);
        service.favoriteToggle.performClick();
        assertTrue(service.collectionDb.isVideoInPlaylist(favourites, video(1)));
        assertTrue(service.favoriteToggle.isChecked());
        service.favoriteToggle.performClick();
        assertFalse(service.collectionDb.isVideoInPlaylist(favourites, video(1)));
        EventBus.getDefault().unregister(events);
        // Adding and removing each post editFavorite and then editFavorite2 carrying the video, so
        // two clicks give four entries.
        assertEquals(Arrays.asList("editFavorite", "editFavorite2:vid1", "editFavorite", "editFavorite2:vid1"), events.seen);
    }

    @Test
    public void topButtonsAddToPlaylistShareAndShowTheDisclaimer() {
        VideoService service = play(1, 2);
        ControlsOverlay controls = service.playerView.controls;
        controls.addToPlaylistButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The folder list is the first RecyclerView in the dialog's view tree. Its first folder is
        // the default one, named with the playlist string.
        RecyclerView folders = (RecyclerView) findFirst(dialog.getWindow().getDecorView(), RecyclerView.class);
        FolderCheckAdapter adapter = (FolderCheckAdapter) folders.getAdapter();
        assertEquals(app.getString(R.string.playlist), adapter.folders.get(0).name);
        // Marking the model checked and pressing the positive button saves the video to that
        // folder. That folder is the one the favourite toggle reflects, so the toggle turns on as
        // well.
        adapter.folders.get(0).checked = true;
        ((AlertDialogCompat) dialog).positiveButton.performClick();
        idle();
        assertTrue(service.collectionDb.isVideoInPlaylist(app.getString(R.string.playlist), video(1)));
        assertTrue(service.favoriteToggle.isChecked());

        controls.shareButton.performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent, whose text is vid1's watch link.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.youtube.com/watch?v=vid1", share.getStringExtra(Intent.EXTRA_TEXT));

        controls.disclaimerButton.performClick();
        // The disclaimer is a new dialog, different from the folder dialog that is still the
        // reference here.
        assertNotEquals(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The YouTube button, once the page names the video: the disclaimer with its link, which OK opens.
        bridge(service).onVideoId("vid1");
        idle();
        controls.youtubeButton.performClick();
        AlertDialogCompat disclaimer = (AlertDialogCompat) ShadowDialog.getLatestDialog();
        assertTrue(disclaimer.messageView.getText().toString().endsWith("\nhttps://www.youtube.com/watch?v=vid1"));
        disclaimer.positiveButton.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://www.youtube.com/watch?v=vid1", open.getDataString());
    }

    /**
     * Depth-first search that checks the view itself before its children. It returns the first
     * view of the given type, or null.
     */
    private static View findFirst(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findFirst(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void savingPowerDimsAfterFiveSecondsAndSlideToUnlockRestores() throws Exception {
        VideoService service = play(0, 2);
        ControlsOverlay controls = service.playerView.controls;
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // MODE_ERRORED for WRITE_SETTINGS makes the app see no write-settings grant, so saving
        // power cannot start and shows the request dialog instead.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        controls.savingPowerButton.performClick();
        // Without the WRITE_SETTINGS grant: the dialog that asks for it.
        assertFalse(service.isSavingPower);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // 150 is the brightness that leaving saving power must restore.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 150);
        controls.savingPowerButton.performClick();
        assertTrue(service.isSavingPower);
        assertEquals(View.VISIBLE, service.savingPowerView.getVisibility());
        // 5.6 s of looper time passes the five-second delay. The content view hides and the system
        // brightness is set to 20.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5600));
        assertEquals(View.GONE, service.savingPowerView.contentView.getVisibility());
        assertEquals(20, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));

        SlideLockView lock = service.savingPowerView.findViewById(R.id.slideLockView);
        // Laid out by hand to 500 px by 100 px, so a slide from x 50 to x 500 crosses the lock's
        // full width.
        lock.layout(0, 0, 500, 100);
        touch(lock, MotionEvent.ACTION_DOWN, 50, 50);
        touch(lock, MotionEvent.ACTION_MOVE, 500, 50);
        touch(lock, MotionEvent.ACTION_UP, 500, 50);
        assertFalse(service.isSavingPower);
        assertEquals(View.GONE, service.savingPowerView.getVisibility());
        assertEquals(150, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
    }

    @Test
    public void notificationAndItsButtons() {
        VideoService service = play(0, 2);
        // The service runs in the foreground on channel channel_video with a custom layout.
        // apply() inflates that layout, so its title can be read.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("channel_video", notification.getChannelId());
        assertEquals(R.layout.view_custom_notification, notification.contentView.getLayoutId());
        View shown = notification.contentView.apply(app, null);
        assertEquals("Title 0", ((TextView) shown.findViewById(R.id.notification_title)).getText().toString());

        // Play / pause follows the state the page reports.
        bridge(service).onStateChange(1);
        idle();
        // Buttons arrive as ACTION_BUTTON broadcasts naming the view id in BUTTONS_ID. Play acts
        // on the last reported state: after 1 it sends pauseVideo, after 2 it sends playVideo.
        app.sendBroadcast(new Intent("ACTION_BUTTON").putExtra("BUTTONS_ID", R.id.btn_notification_play));
        idle();
        assertEquals("javascript:pauseVideo()", lastJs(service));
        bridge(service).onStateChange(2);
        idle();
        app.sendBroadcast(new Intent("ACTION_BUTTON").putExtra("BUTTONS_ID", R.id.btn_notification_play));
        idle();
        assertEquals("javascript:playVideo()", lastJs(service));

        service.shrinkToMiniPlayer();
        // Maximize from the small window expands the player, which shows the playlist again.
        app.sendBroadcast(new Intent("ACTION_BUTTON").putExtra("BUTTONS_ID", R.id.notification_maximize_button));
        idle();
        assertEquals(View.VISIBLE, service.playlistView.getVisibility());
        // Close makes the service stop itself.
        app.sendBroadcast(new Intent("ACTION_BUTTON").putExtra("BUTTONS_ID", R.id.notification_close_button));
        idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void queueEditsOverEventBus() {
        VideoService service = play(1, 3);
        // addToQueue appends only videos not already queued: vid0 is already there, so the queue
        // vid0, vid1, vid2 gains only vid5.
        EventBus.getDefault().post(new MsgBean("addToQueue", new ArrayList<>(Arrays.asList(video(0), video(5)))));
        assertEquals(Arrays.asList("vid0", "vid1", "vid2", "vid5"), ids(service));
        EventBus.getDefault().post(new MsgBean("playNext", video(7)));
        // playNext puts the video right after the current index 1. vid7 goes there first; then
        // vid5 moves from the end to the same spot ahead of vid7, so the count stays at five.
        EventBus.getDefault().post(new MsgBean("playNext", video(5)));
        assertEquals(Arrays.asList("vid0", "vid1", "vid5", "vid7", "vid2"), ids(service));
        assertEquals(5, service.playlistView.getAdapter().getItemCount());
        // Removing the playing video plays the next one.
        EventBus.getDefault().post(new MsgBean("removeFromQueue", video(1)));
        idle();
        assertEquals(Arrays.asList("vid0", "vid5", "vid7", "vid2"), ids(service));
        assertEquals(1, service.currentIndex);
        assertEquals("javascript:loadVideo('vid5', 0.0)", lastJs(service));
        // Removing vid0, which comes before the current entry, moves currentIndex from 1 to 0 so
        // that it still points at vid5.
        EventBus.getDefault().post(new MsgBean("removeFromQueue", video(0)));
        assertEquals(0, service.currentIndex);
        assertEquals("vid5", service.queue.get(service.currentIndex).id);
    }

    private static List<String> ids(VideoService service) {
        List<String> ids = new ArrayList<>();
        for (VideoBean video : service.queue) {
            ids.add(video.id);
        }
        return ids;
    }

    @Test
    public void hiddenAroundAnInterstitial() {
        VideoService service = play(0, 2);
        // These static posts reach the running service without a reference to it: hiding also
        // pauses the page, and showing again resumes it.
        VideoService.postHidePlayerForAd();
        idle();
        assertEquals(View.GONE, service.miniPlayerRoot.getVisibility());
        assertEquals("javascript:pauseVideo()", lastJs(service));
        VideoService.postShowPlayerForAd();
        idle();
        assertEquals(View.VISIBLE, service.miniPlayerRoot.getVisibility());
        assertEquals("javascript:playVideo()", lastJs(service));
    }

    @Test
    public void withoutTheOverlayPermissionAsksThenStops() {
        ShadowSettings.setCanDrawOverlays(false);
        // READ_PHONE_STATE is granted so that the ringing call below reaches the service.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        VideoQueue.setVideos(new ArrayList<>(Arrays.asList(video(0))));
        VideoService service = start(new Intent(app, VideoService.class).putExtra("VIDEO_POS", 0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A call or a rotation while the dialog shows: the service, with no windows yet, waits on.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle();
        RuntimeEnvironment.setQualifiers("+land");
        service.onConfigurationChanged(app.getResources().getConfiguration());
        // Neither the call nor the rotation stops the service while it has no windows. Only
        // dismissing the permission dialog does.
        assertFalse(shadowOf(service).isStoppedBySelf());
        dialog.dismiss();
        idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void controlsFollowThePageAndSendPlayPauseAndSeek() {
        VideoService service = play(0, 2);
        ControlsOverlay controls = service.playerView.controls;
        bridge(service).onStateChange(1);
        // 212.7 s shows as 3:32 (3 × 60 + 32 = 212, with the fraction dropped), and 75.4 s sets
        // the seek bar to 75.
        bridge(service).onVideoDuration(212.7f);
        bridge(service).currentSeconds(75.4f);
        idle();
        assertEquals("3:32", controls.durationView.getText().toString());
        assertEquals(75, controls.seekBar.getProgress());
        controls.playButton.performClick();
        idle();
        assertEquals("javascript:pauseVideo()", lastJs(service));
        controls.playButton.performClick();
        idle();
        assertEquals("javascript:playVideo()", lastJs(service));
        controls.seekBar.setProgress(100);
        // onStopTrackingTouch after setProgress sends seekTo with the bar's value, 100.
        controls.onStopTrackingTouch(controls.seekBar);
        idle();
        assertEquals("javascript:seekTo(100)", lastJs(service));
    }

    @Test
    public void offlineAtStartThePlayerStartsWhenTheNetworkReturns() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network at start, the player is not initialized and no page HTML is
        // loaded into the WebView.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        VideoService service = play(0, 2);
        assertFalse(service.playerView.initialized);
        assertEquals(null, shadowOf((WebView) service.playerView.webView).getLastLoadDataWithBaseURL());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Once the network is back, the connectivity broadcast initializes the player, which loads
        // its page HTML with the YouTube base URL. After onReady, the first video plays.
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        idle();
        assertTrue(service.playerView.initialized);
        assertEquals("https://www.youtube.com", shadowOf((WebView) service.playerView.webView).getLastLoadDataWithBaseURL().baseUrl);
        bridge(service).onReady();
        assertPlaying(service, 0);
    }

    @Test
    public void homeKeyScreenOffAndCallsShrinkOrLeaveSavingPower() {
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        VideoService service = play(0, 2);
        // The home key (reason homekey) shrinks the player to the small window. After it is
        // expanded again, a ringing call shrinks it too. The screen turning off leaves saving
        // power and hides its view.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        assertEquals(View.VISIBLE, service.dragArea.getVisibility());
        service.expandToFullScreen();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle();
        assertEquals(View.VISIBLE, service.dragArea.getVisibility());
        VideoService.enterSavingPower(service);
        assertTrue(service.isSavingPower);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertFalse(service.isSavingPower);
        assertEquals(View.GONE, service.savingPowerView.getVisibility());
    }
}
