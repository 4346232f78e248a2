/*
 * A foreground service that plays internet radio stations with ExoPlayer and shows two overlay
 * windows: a full player panel and a small floating view that stands in for it while it is
 * minimized. onStartCommand takes the station list and position, builds the notification, both
 * overlays and the player on the first run, and then calls loadRadio; loadRadio and
 * onPlaybackError hand the stream to preparePlayer, which tries a progressive, then a DASH, then
 * an HLS source. Player state changes pass through updatePlayState, which sets the panel's status
 * text, play button and GIFs and broadcasts "ACTION_BUTTON" intents so the notification receiver
 * can refresh. Both touch listeners share the touch fields and the dragged flag, and each drag
 * method also moves the other window to the same y. EventBus messages hide and pause the player
 * during ads and tell the station list which index is playing.
 */
package com.music.hero.free.music.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.music.hero.free.music.ApiClient;
import com.music.hero.free.music.AppDialogs;
import com.music.hero.free.music.AppUtils;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.music.hero.free.music.bean.MsgBean;
import com.music.hero.free.music.bean.RadioBean;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import org.greenrobot.eventbus.EventBus;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import okhttp3.Call;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.music.hero.free.music.RadioStateRefreshTask;
import com.google.android.exoplayer2.source.MediaSource;
import com.music.hero.free.music.MusicDatabaseHelper;
import com.music.hero.free.music.DeviceChecker;
import androidx.core.app.NotificationCompat;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerLibraryInfo;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.music.hero.free.music.R;
import com.music.hero.free.music.RadioNotificationReceiver;
import org.greenrobot.eventbus.Subscribe;
import com.music.hero.free.music.RadioThumbLoadCallback;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.music.hero.free.music.VideoPlayer;
import com.music.hero.free.music.ui.activity.MainActivity;
import com.music.hero.free.music.view.GifView;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens to clicks on the panel's buttons and to player events from the single SimpleExoPlayer it
 * builds, and registers itself on EventBus for the subscriber methods below.
 */
public class RadioService extends Service implements View.OnClickListener, VideoPlayer.PlayerEventListener {

    /**
     * Replaced from the "RADIO_LIST" extra on every start command that has the overlay permission;
     * loadRadio and onClick index it with currentIndex without a bounds check.
     */
    public ArrayList<RadioBean> radioList;
    /**
     * Keeps its previous value when a start intent has no "RADIO_POS" extra, because the current
     * value is passed as the default.
     */
    public int currentIndex = 0;
    /**
     * Screen width and height in pixels, read in onCreate and again on each configuration change;
     * the drag methods use them as the bounds for the windows.
     */
    public int screenWidth;
    public int screenHeight;
    public SimpleExoPlayer player;
    /**
     * Favourites live in "radio_table" of "collection_database" and are matched on radio_id
     * against RadioBean.id.
     */
    public MusicDatabaseHelper radioDatabase;
    public NotificationManager notificationManager;
    public BroadcastReceiver actionReceiver;
    public WindowManager windowManager;
    public View mainView;
    public WindowManager.LayoutParams mainParams;
    public ToggleButton favoriteButton;
    public ToggleButton playButton;
    public TextView statusText;
    public TextView titleText;
    public ImageView minimizeButton;
    public ImageView mainThumb;
    /**
     * Recycled in onDestroy unless it is null or already recycled.
     */
    public Bitmap thumbBitmap;
    public GifView mainGif;
    public View floatView;
    public WindowManager.LayoutParams floatParams;
    public ImageView floatThumb;
    public GifView floatGif;
    /**
     * Audio URL of the station last passed to the player; loadRadio does nothing for a station
     * whose audioUrl equals it, so onClick clears it to force the same station to reload.
     */
    public String currentUrl = "";
    /**
     * Raw pointer position and window position captured on ACTION_DOWN; a drag places the window
     * at the captured position plus the pointer's movement since then.
     */
    public float touchDownRawX, touchDownRawY, touchParamX, touchParamY;
    /**
     * Latest raw pointer position, written by the touch listeners before they call the static drag
     * methods, which read it from the service.
     */
    public float rawX, rawY;
    /**
     * Records which window was showing last, the panel when true or the floating view when false,
     * so showPlayerForAd can bring back the same one.
     */
    public boolean mainVisible = true;
    /**
     * Both flags are written only by updatePlayState and decide what the next press of the play
     * button does.
     */
    public boolean ready;
    public boolean ended;
    /**
     * Set once a drag moves more than 6 px on either axis and cleared on the ACTION_UP that ends
     * it; both windows share it because only one is visible at a time.
     */
    public boolean dragged;
    public ExtractorsFactory extractorsFactory;
    public Notification foregroundNotification;
    public DataSource.Factory dataSourceFactory;
    /**
     * Pending thumbnail download, cancelled when another station loads and in onDestroy.
     */
    public Call thumbRequest;
    public RemoteViews notificationViews;
    /**
     * Counts the media source types tried for the current station: loadRadio resets it to 0 and
     * each preparePlayer call adds one.
     */
    public int retryCount;
    /**
     * True between a "hidePlayerForAd" and the next "showPlayerForAd" message; it keeps each
     * message from acting twice and keeps a READY player paused.
     */
    public boolean hiddenForAd;


    @Override
    public void onParametersChanged(PlaybackParameters error) {


    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    /**
     * STATE_IDLE has no case, so the panel keeps its last state while the player is idle.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        switch (playbackState) {
            case Player.STATE_BUFFERING:
                updatePlayState(R.string.radio_state_preparing, false, false, false);
                break;
            case Player.STATE_READY:
                // For example, READY with playWhenReady false shows the paused text, unchecks the
                // play button and sets ready to true, so the next press only resumes playback.
                updatePlayState(playWhenReady ? R.string.radio_state_playing : R.string.radio_state_paused, playWhenReady, true, false);
                // Keep playback paused while an ad covers the player
                if (hiddenForAd) {
                    player.setPlayWhenReady(false);
                }
                break;
            case Player.STATE_ENDED:
                // ready and ended are both true here, so the next press of the play button reloads
                // the station instead of resuming it.
                updatePlayState(R.string.radio_state_ended, false, true, true);
                break;
        }
    }

    @Override
    public void onShuffleModeChanged(boolean shuffleModeEnabled) {


    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {


    }

    /**
     * retryCount is already 1 after the first, progressive attempt, so a first error leads to DASH
     * (1), a second to HLS (2), and a third finds 3 and shows the error state.
     */
    @Override
    public void onPlaybackError(ExoPlaybackException error) {

        // Retry with the next media source type until three attempts were made
        if (retryCount < 3) {
            preparePlayer();
        } else {
            // All attempts failed, show error
            updatePlayState(R.string.radio_state_error, false, true, true);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {

        // The service is only started, never bound, so it offers no binder.
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        // The screen size is refreshed first because the new float position depends on the new
        // width.
        updateScreenSize();
        // Reposition floating UI when the screen configuration changes
        if (windowManager != null) {
        // x is treated as an offset from the screen centre, as the symmetric bounds in
        // dragMainView assume, so (screenWidth - width) / 2 is the offset that puts the view
        // against one side; here it is pulled in by 3 dp. For example, with a width of 1080, a
        // view 120 px wide and 3 dp equal to 9 px, x = 480 - 9 = 471.
        floatParams.x = (screenWidth - floatView.getWidth()) / 2 - AppUtils.dpToPx(this, 3.0F);
        windowManager.updateViewLayout(floatView, floatParams);
        // The panel's layout is applied again with its unchanged parameters so the window follows
        // the new screen size.
        windowManager.updateViewLayout(mainView, mainParams);
        }
    }

    @Override
    public void onCreate() {

        super.onCreate();
        // Stop video service if active
        stopService(new Intent(this, VideoService.class));
        // The channel is created only once; its id "channel_radio" must match the one the
        // notification builder uses in onStartCommand.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Create notification channel for Android O+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("channel_radio", "channel_radio_service", NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(channel);
            }
        }
        // Opened in every onCreate, before any start command can use it in loadRadio or onClick.
        radioDatabase = new MusicDatabaseHelper(this, "collection_database");
        updateScreenSize();
        // The receiver is handed this service.
        actionReceiver = new RadioNotificationReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_BUTTON");
        // Broadcasts from notification buttons, refreshRadioState and thumbnailHandler all arrive through
        // this "ACTION_BUTTON" receiver; it is unregistered in onDestroy. Android 13+ asks whether a
        // receiver of app broadcasts is exported (required when targeting 34).
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(actionReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED); else registerReceiver(actionReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // The thumbnail download is cancelled and queued handler messages with what 0 are removed
        // so that neither acts after the service is gone.
        if (thumbRequest != null) {
            thumbRequest.cancel();
        }
        if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
            thumbBitmap.recycle();
        }
        if (thumbnailHandler.hasMessages(0)) {
            thumbnailHandler.removeMessages(0);
        }
        if (player != null) {
            // stop(false) stops playback without resetting the player's state, and release then
            // frees its resources; player is set to null afterwards.
            player.stop(false);
            // Release the player
            player.release();
            player = null;
        }
        // windowManager is set only after the overlays are added, so a service that never got the
        // overlay permission skips removing them.
        if (windowManager != null) {
            windowManager.removeViewImmediate(mainView);
            windowManager.removeViewImmediate(floatView);
            windowManager = null;
        }
        // The receiver was registered in onCreate, so it is registered in every service that
        // reaches this point.
        unregisterReceiver(actionReceiver);
        Glide.get(this).clearMemory();
        // Notify adapter that radio stopped
        EventBus.getDefault().post(new MsgBean("notifyRadio_Adapter", -1));
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is what the system passes when it restarts the service after killing it,
        // and the service then stops instead of playing.
        if (intent != null) {
            // Playback needs both overlay windows, so it starts only when drawing over other apps
            // is allowed.
            if (DeviceChecker.canDrawOverlays(this)) {
                radioList = intent.getParcelableArrayListExtra("RADIO_LIST");
                currentIndex = intent.getIntExtra("RADIO_POS", currentIndex);
                // Initialize player on first run only
                if (player == null) {
                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "channel_radio");
                    String packageName = getPackageName();
                    notificationViews = new RemoteViews(packageName, R.layout.layout_radio_notification);

                    // Setup notification action buttons
                    Intent actionIntent = new Intent("ACTION_BUTTON");
                    // One Intent object is reused with a new extra each time; distinct request
                    // codes 0 to 4 keep separate PendingIntents, since with FLAG_UPDATE_CURRENT a
                    // shared code would overwrite the extras of earlier ones. The two buttons get
                    // copies: a host that keeps the Intent object itself would see only the last extra.
                    actionIntent.putExtra("BUTTONS_ID", R.id.notificationimage);
                    PendingIntent.getBroadcast(this, 0, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    actionIntent.putExtra("BUTTONS_ID", R.id.tv_notification_title);
                    PendingIntent.getBroadcast(this, 1, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    actionIntent.putExtra("BUTTONS_ID", R.id.btn_notification_play);
                    // Before Android O this priority ranks the notification; from O on, the LOW
                    // importance of its channel applies instead.
                    PendingIntent playPendingIntent = PendingIntent.getBroadcast(this, 2, new Intent(actionIntent), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    notificationViews.setOnClickPendingIntent(R.id.btn_notification_play, playPendingIntent);

                    actionIntent.putExtra("BUTTONS_ID", R.id.btn_notification_quit);
                    PendingIntent quitPendingIntent = PendingIntent.getBroadcast(this, 3, new Intent(actionIntent), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    notificationViews.setOnClickPendingIntent(R.id.btn_notification_quit, quitPendingIntent);

                    // Intent to open main activity
                    Intent mainIntent = new Intent(this, MainActivity.class);
                    mainIntent.putExtra("JUMP_TO_RADIO", true);
                    mainIntent.putExtra("SHOW_SPLASH", false);
                    PendingIntent mainPendingIntent = PendingIntent.getActivity(this, 4, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    notificationViews.setOnClickPendingIntent(R.id.layout_notification, mainPendingIntent);

                    notificationBuilder.setContent(notificationViews);
                    notificationBuilder.setSmallIcon(R.drawable.ic_logo);
                    notificationBuilder.setPriority(Notification.PRIORITY_MAX);
                    foregroundNotification = notificationBuilder.build();
                    // The service enters the foreground with notification id 123 before it adds
                    // any window or player.
                    startForeground(123, foregroundNotification);

                    // Inflate main radio player view
                    mainView = View.inflate(this, R.layout.layout_radio_window, null);
                    minimizeButton = mainView.findViewById(R.id.radio_slide_down);
                    titleText = mainView.findViewById(R.id.radio_title);
                    statusText = mainView.findViewById(R.id.radio_status);
                    mainThumb = mainView.findViewById(R.id.radio_album);
                    mainGif = mainView.findViewById(R.id.radio_gif);
                    // Both GIFs start paused and run only while updatePlayState reports playing.
                    mainGif.pause();
                    favoriteButton = mainView.findViewById(R.id.radio_add);
                    favoriteButton.setOnClickListener(this);
                    playButton = mainView.findViewById(R.id.radio_play);
                    playButton.setOnClickListener(this);
                    mainView.findViewById(R.id.radio_next).setOnClickListener(this);
                    mainView.findViewById(R.id.radio_slide_down).setOnClickListener(this);
                    mainView.findViewById(R.id.radio_close).setOnClickListener(this);
                    // All three areas drag the panel, but only clickBar tells a drag from a tap
                    // and opens the app on a tap.
                    mainView.findViewById(R.id.clickTouch).setOnTouchListener(mainTouchListener);
                    mainView.findViewById(R.id.clickBar).setOnTouchListener(mainTouchListener);
                    mainView.findViewById(R.id.radio_main).setOnTouchListener(mainTouchListener);
                    // Posting queues the task on the view's message queue, so it runs once the
                    // view is attached to its window.
                    mainView.post(new RadioStateRefreshTask(this));

                    // Configure window manager layout for main view
                    mainParams = new WindowManager.LayoutParams();
                    // Overlays use TYPE_APPLICATION_OVERLAY from Android O and TYPE_SYSTEM_ERROR
                    // on earlier versions.
                    mainParams.type = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? 
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
                    mainParams.format = PixelFormat.TRANSPARENT;
                    // NOT_FOCUSABLE keeps key input with the app behind, and NOT_TOUCH_MODAL lets
                    // touches outside the window pass through to it.
                    mainParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | 
                                      WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | 
                                      WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | 
                                      WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
                    // A position of 0,0 centres the panel; the drag methods later move it within
                    // plus or minus half the free space on each axis.
                    mainParams.x = 0;
                    mainParams.y = 0;
                    mainParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    mainParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    mainParams.windowAnimations = android.R.style.Animation_Dialog;
                    windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    windowManager.addView(mainView, mainParams);

                    // Inflate floating minimized view
                    floatView = View.inflate(this, R.layout.layout_radio_window_min, null);
                    floatView.setOnTouchListener(floatTouchListener);
                    // The floating view stays hidden until the panel is minimized.
                    floatView.setVisibility(View.GONE);
                    floatThumb = floatView.findViewById(R.id.radio_album);
                    floatGif = floatView.findViewById(R.id.gif_view);
                    floatGif.pause();
                    floatParams = new WindowManager.LayoutParams();
                    floatParams.type = (Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? 
                        WindowManager.LayoutParams.TYPE_SYSTEM_ERROR : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                    floatParams.format = PixelFormat.TRANSPARENT;
                    floatParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | 
                                       WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | 
                                       WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | 
                                       WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
                    // The view has not been laid out yet, so getWidth() returns 0 and x works out
                    // to screenWidth / 2 minus 33 dp, for example 540 - 99 = 441 on a 1080 px wide
                    // screen where 33 dp is 99 px.
                    floatParams.x = (screenWidth - floatView.getWidth()) / 2 - AppUtils.dpToPx(this, 33.0F);
                    floatParams.y = 0;
                    floatParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    floatParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    floatParams.windowAnimations = android.R.style.Animation_Translucent;
                    windowManager.addView(floatView, floatParams);

                    // Setup ExoPlayer
                    DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
                    String versionName = "?";
                    try {
                        versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        // Version stays "?"
                    }
                    // Example result: "<package>/1.2 (Linux;Android 10) ExoPlayerLib/2.14.2"; if
                    // the package lookup fails the version part is "?".
                    String userAgent = getPackageName() + "/" + versionName + " (Linux;Android " + 
                                      Build.VERSION.RELEASE + ") " + "ExoPlayerLib/" + ExoPlayerLibraryInfo.VERSION;
                    // Each network request of the player carries the user agent built above.
                    dataSourceFactory = new DefaultDataSourceFactory(this, userAgent, bandwidthMeter);
                    extractorsFactory = new DefaultExtractorsFactory();
                    player = new SimpleExoPlayer.Builder(this).build();
                    player.addListener(this);
                    // Registered once the player and the overlays exist: a sticky hidePlayerForAd
                    // is delivered on register and acts on both.
                    EventBus.getDefault().register(this);
                }
                // Runs on every start command; if the requested station is the one already loaded,
                // loadRadio returns at once.
                loadRadio();
                return super.onStartCommand(intent, flags, startId);
            } else {
                // Without the overlay permission the service shows this dialog and stops itself once it is
                // dismissed.
                AppDialogs.showOverlayPermissionDialog(this, new AppDialogs.NoOpDialogCallback() {

                    @Override
                    public void onDismiss() {

                        // Dismissing the dialog stops the service.
                        stopFromDialog(RadioService.this);
                    }
                });
                return super.onStartCommand(intent, flags, startId);
            }
        } else {
            // stopPlayback calls stopSelf, so onDestroy tears down whatever exists.
            stopPlayback();
            return super.onStartCommand(intent, flags, startId);
        }
    }

    /**
     * Static entry point, used by the dialog callback, for stopping a given service.
     */
    public static void stopFromDialog(RadioService service) {
        service.stopPlayback();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.radio_add:
                // A ToggleButton changes its checked state before the click listener runs, so
                // isChecked() already shows the new choice: checked means add to favourites,
                // unchecked means remove.
                RadioBean radioBean = radioList.get(currentIndex);
                // Toggle favorite status
                if (favoriteButton.isChecked()) {
                    radioDatabase.insertRadio(radioBean, radioDatabase.getReadableDatabase(), true);
                    Toast.makeText(this, R.string.added, Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new MsgBean("addRadio", radioBean));
                } else {
                    SQLiteDatabase db = radioDatabase.getWritableDatabase();
                    // Removes every row whose radio_id equals the station's id, and the list is
                    // told with a "removeRadio" message.
                    db.delete("radio_table", "radio_id=?", new String[]{radioBean.id});
                    db.close();
                    EventBus.getDefault().post(new MsgBean("removeRadio", radioBean));
                }
                break;
            case R.id.radio_close:
                stopPlayback();
                break;
            case R.id.radio_next:
                // Move to next radio station
                currentIndex++;
                currentIndex %= radioList.size();
                loadRadio();
                break;
            case R.id.radio_play:
                // As with the favourite button, isChecked() is the state after this press.
                if (playButton.isChecked()) {
                    if (ended) {
                        // Clearing currentUrl stops loadRadio from skipping the same station, so
                        // it resets retryCount and prepares the stream again.
                        currentUrl = "";
                        loadRadio();
                    } else if (ready) {
                        player.setPlayWhenReady(true);
                    } else {
                        // Neither ready nor ended means the stream is still buffering; if it is
                        // still not ready 100 ms later the button is unchecked again, since it
                        // cannot play yet.
                        playButton.postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                // Revert if still not ready after delay
                                if (!ready) {
                                    playButton.setChecked(false);
                                    refreshRadioState();
                                }
                            }
                        }, 100L);
                    }
                } else if (ready && !ended) {
                    player.setPlayWhenReady(false);
                }
                refreshRadioState();
                break;
            case R.id.radio_slide_down:
                // Minimize to floating view
                mainParams.windowAnimations = android.R.style.Animation_Translucent;
                windowManager.updateViewLayout(mainView, mainParams);
                mainVisible = false;
                mainView.setVisibility(View.GONE);
                floatView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Shows the selected station in the panel, the favourite button and the notification, starts
     * its thumbnail download and then prepares the stream; currentUrl is set before preparePlayer
     * reads it.
     */
    public final void loadRadio() {
        RadioBean radioBean = radioList.get(currentIndex);
        // Repeated start commands or taps for the station already loaded do not restart its
        // stream.
        if (radioBean.audioUrl.equals(currentUrl)) {
            return;
        }
        // Tell the radio list adapter which station is playing
        EventBus.getDefault().post(new MsgBean("notifyRadio_Adapter", currentIndex));
        currentUrl = radioBean.audioUrl;
        titleText.setText(radioBean.title);
        // Check if radio is in favorites
        SQLiteDatabase db = radioDatabase.getReadableDatabase();
        // Any row with the station's radio_id marks it as a favourite; the cursor and database are
        // closed before the button is set.
        Cursor cursor = db.query("radio_table", null, "radio_id=?", new String[]{radioBean.id}, null, null, null);
        boolean isFavorite = cursor.getCount() > 0;
        cursor.close();
        db.close();
        favoriteButton.setChecked(isFavorite);
        // Load thumbnail images
        Glide.with(this).load(radioBean.thumbUrl).into(mainThumb);
        Glide.with(this).load(radioBean.thumbUrl).into(floatThumb);
        // Update notification
        String title = radioBean.title;
        // The notification title is updated by a broadcast to the "ACTION_BUTTON" receiver,
        // carrying the title as "NOTIFY_TITLE".
        Intent intent = new Intent();
        intent.setAction("ACTION_BUTTON");
        intent.putExtra("BUTTONS_ID", R.id.tv_notification_title);
        intent.putExtra("NOTIFY_TITLE", title);
        sendBroadcast(intent);
        // Load thumbnail
        String thumbUrl = radioBean.thumbUrl;
        // The previous station's download is cancelled and any queued what-0 handler message is
        // removed before the new download starts.
        if (thumbRequest != null) {
            thumbRequest.cancel();
        }
        if (thumbnailHandler.hasMessages(0)) {
            thumbnailHandler.removeMessages(0);
        }
        // The download goes through the shared ApiClient instance, and RadioThumbLoadCallback gets
        // this service and the URL it was started for.
        thumbRequest = ApiClient.Holder.INSTANCE.enqueue(thumbUrl, new RadioThumbLoadCallback(this, thumbUrl));
        // Each station begins again with the progressive source and the full three attempts.
        retryCount = 0;
        preparePlayer();
    }

    /**
     * Sets the panel's exit animation back to the dialog animation, then stops the service;
     * onDestroy removes the windows and releases the player.
     */
    public final void stopPlayback() {

        if (windowManager != null) {
            mainParams.windowAnimations = android.R.style.Animation_Dialog;
            windowManager.updateViewLayout(mainView, mainParams);
        }
        stopSelf();
    }

    /**
     * playing drives the play button and the GIFs, ready and ended gate what the play button does
     * on the next press.
     */
    public final void updatePlayState(int statusResId, boolean playing, boolean ready, boolean ended) {

        // Called on every player state change and on the final playback error; it also stores
        // ready and ended for onClick.
        statusText.setText(statusResId);
        playButton.setChecked(playing);
        this.ready = ready;
        this.ended = ended;
        if (playing) {
            // Clearing pausedState to 0 and calling invalidate makes each GIF draw again after
            // pause() stopped it.
            mainGif.pausedState = 0;
            mainGif.invalidate();
            floatGif.pausedState = 0;
            floatGif.invalidate();
        } else {
            mainGif.pause();
            floatGif.pause();
        }
        // Each state change also refreshes the notification's play button.
        refreshRadioState();
    }

    public final void refreshRadioState() {

        // Tells the "ACTION_BUTTON" receiver about the play button with OPERATE_RADIO set to
        // false.
        Intent intent = new Intent();
        intent.setAction("ACTION_BUTTON");
        intent.putExtra("BUTTONS_ID", R.id.btn_notification_play);
        intent.putExtra("OPERATE_RADIO", false);
        sendBroadcast(intent);
    }

    // OnTouchListener for main radio view dragging
    public View.OnTouchListener mainTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            // Raw coordinates are screen based, so they stay correct while the window moves under
            // the finger.
            rawX = event.getRawX();
            rawY = event.getRawY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Record touch start position
                    touchDownRawX = rawX;
                    touchDownRawY = rawY;
                    // The window's own position at touch-down is the base that each move adds the
                    // pointer's movement to.
                    touchParamX = mainParams.x;
                    touchParamY = mainParams.y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The panel moves on every ACTION_MOVE, but only clickBar records whether the
                    // touch became a drag.
                    dragMainView(RadioService.this);
                    // Detect drag vs tap
                    if (!dragged && view.getId() == R.id.clickBar) {
                        if (Math.abs(touchDownRawX - rawX) > 6.0f || Math.abs(touchDownRawY - rawY) > 6.0f) {
                            dragged = true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Tap on title bar opens main activity
                    if (!dragged && view.getId() == R.id.clickBar) {
                        try {
                            Intent intent = new Intent(RadioService.this, MainActivity.class);
                            intent.putExtra("JUMP_TO_RADIO", true);
                            intent.putExtra("SHOW_SPLASH", false);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The activity is started through a PendingIntent sent from the
                            // service, with FLAG_ACTIVITY_NEW_TASK because the service has no task
                            // of its own.
                            PendingIntent pendingIntent = PendingIntent.getActivity(RadioService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            pendingIntent.send();
                            // performClick runs the radio_slide_down case in onClick, which
                            // minimizes the panel to the floating view.
                            minimizeButton.performClick();
                        } catch (PendingIntent.CanceledException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Any other release applies the last position once more and ends the drag.
                        dragMainView(RadioService.this);
                        dragged = false;
                    }
                    break;
            }
            // Returning true claims the whole gesture, so the later MOVE and UP events reach this
            // listener.
            return true;
        }
    };

    /**
     * New position = window position at touch-down + pointer movement, clamped to plus or minus
     * half the free space. Example: screen width 1080 and panel width 960 give maxX = 60; a start
     * at x = 0 dragged 100 px right ends at 60.
     */
    public static void dragMainView(RadioService service) {

        // Calculate new position based on drag
        float dx = service.rawX - service.touchDownRawX + service.touchParamX;
        float dy = service.rawY - service.touchDownRawY + service.touchParamY;
        int maxX = (int) ((service.screenWidth - service.mainView.getWidth()) / 2.0);
        int maxY = (int) ((service.screenHeight - service.mainView.getHeight()) / 2.0);
        int newX = (int) dx;
        int newY = (int) dy;
        // Constrain X position
        if (newX < -maxX || newX > maxX) {
            if (newX < -maxX) {
                service.mainParams.x = -maxX;
            } else if (newX > maxX) {
                service.mainParams.x = maxX;
            }
        } else {
            service.mainParams.x = newX;
        }
        // Constrain Y position
        if (newY < -maxY || newY > maxY) {
            if (newY < -maxY) {
                service.mainParams.y = -maxY;
            } else if (newY > maxY) {
                service.mainParams.y = maxY;
            }
        } else {
            service.mainParams.y = newY;
        }
        // Update both views
        service.windowManager.updateViewLayout(service.mainView, service.mainParams);
        // The floating view takes the panel's y, so a restored or minimized window appears at the
        // same height.
        service.floatParams.y = service.mainParams.y;
        service.windowManager.updateViewLayout(service.floatView, service.floatParams);
    }

    // OnTouchListener for floating minimized view
    public View.OnTouchListener floatTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            rawX = event.getRawX();
            rawY = event.getRawY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownRawX = rawX;
                    touchDownRawY = rawY;
                    // Only y is used while dragging; x is kept from when the view was placed.
                    touchParamX = floatParams.x;
                    touchParamY = floatParams.y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    dragFloatView(RadioService.this);
                    // Unlike the main view, any touch on the floating view can start a drag, with
                    // the same 6 px threshold on either axis.
                    if (!dragged && (Math.abs(touchDownRawX - rawX) > 6.0f || Math.abs(touchDownRawY - rawY) > 6.0f)) {
                        dragged = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Once a touch has passed the drag threshold, releasing it only ends the drag
                    // and does not restore the panel.
                    if (dragged) {
                        dragFloatView(RadioService.this);
                        dragged = false;
                    } else {
                        // Tap to restore main view
                        mainVisible = true;
                        mainView.setVisibility(View.VISIBLE);
                        floatView.setVisibility(View.GONE);
                    }
                    break;
            }
            return true;
        }
    };

    /**
     * Moves the floating view only vertically, within plus or minus (screenHeight - its height) /
     * 2. Example: screen height 2000 and view height 200 give maxY = 900, so a start at y = 850
     * dragged 100 px down stops at 900.
     */
    public static void dragFloatView(RadioService service) {

        float dy = service.rawY - service.touchDownRawY + service.touchParamY;
        int maxY = (int) ((service.screenHeight - service.floatView.getHeight()) / 2.0);
        int newY = (int) dy;
        if (newY < -maxY || newY > maxY) {
            if (newY < -maxY) {
                service.floatParams.y = -maxY;
            } else if (newY > maxY) {
                service.floatParams.y = maxY;
            }
        } else {
            service.floatParams.y = newY;
        }
        service.windowManager.updateViewLayout(service.floatView, service.floatParams);
        // The panel takes the floating view's y, so both windows stay at the same height.
        service.mainParams.y = service.floatParams.y;
        service.windowManager.updateViewLayout(service.mainView, service.mainParams);
    }

    /**
     * Created when the service is constructed on the main thread, so it runs there; for any
     * message it receives, it asks the "ACTION_BUTTON" receiver to refresh the notification image.
     */
    public Handler thumbnailHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            Intent intent = new Intent();
            intent.setAction("ACTION_BUTTON");
            intent.putExtra("BUTTONS_ID", R.id.notificationimage);
            sendBroadcast(intent);
        }
    };

    public final void updateScreenSize() {

        // Element 0 of AppUtils.getScreenSize is used as the width and element 1 as the height.
        screenWidth = AppUtils.getScreenSize(this)[0];
        screenHeight = AppUtils.getScreenSize(this)[1];
    }

    // Prepare player for playback
    public final void preparePlayer() {

        MediaSource mediaSource;
        // Select media source based on retry count
        switch (retryCount++) {
            case 0:
                // First attempt: Progressive stream
                mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(Uri.parse(currentUrl));
                break;
            case 1:
                // Second attempt: DASH stream
                Uri uri = Uri.parse(currentUrl);
                // The load error policy is created with 3, and the live presentation delay is set
                // to 30000 ms without overriding one given by the manifest.
                mediaSource = new DashMediaSource.Factory(dataSourceFactory).setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy(3))
                        .setLivePresentationDelayMs(30000L, false).createMediaSource(uri);
                break;
            case 2:
                // Third attempt: HLS stream
                mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(currentUrl));
                break;
            // onPlaybackError calls here only while retryCount is below 3, and loadRadio resets it
            // to 0, so this branch is not reached from either of them.
            default:
                mediaSource = null;
        }
        // Preparing and then setting play-when-ready starts playback as soon as the source is
        // buffered, which onPlayerStateChanged reports through STATE_READY.
        player.prepare(mediaSource);
        player.setPlayWhenReady(true);
    }

    /**
     * Sticky, so the last sticky MsgBean posted is delivered as soon as the service registers;
     * both ad handlers get every MsgBean and act only on their own message text.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void hidePlayerForAd(MsgBean msgBean) {
        // Pause and hide player when ad is shown
        if (msgBean.msg.equals("hidePlayerForAd") && !hiddenForAd) {
            hiddenForAd = true;
            // The player is paused and both windows hidden, whichever one was showing.
            player.setPlayWhenReady(false);
            mainView.setVisibility(View.GONE);
            floatView.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only while hidden, so a repeated or sticky "showPlayerForAd" does nothing when no ad is
     * covering the player.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showPlayerForAd(MsgBean msgBean) {
        // Resume playback when ad closes
        if (msgBean.msg.equals("showPlayerForAd") && hiddenForAd) {
            hiddenForAd = false;
            // Playback resumes even if the station was paused before the ad, and the window that
            // was showing before is shown again.
            player.setPlayWhenReady(true);
            (mainVisible ? mainView : floatView).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Not sticky, so it answers only "JUMP_TO_RADIO" messages posted while the service is
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jumpToRadio(MsgBean msgBean) {

        if (msgBean.msg.equals("JUMP_TO_RADIO")) {
            // Posts the current index again so the station list can mark the station that is
            // playing.
            EventBus.getDefault().post(new MsgBean("notifyRadio_Adapter", currentIndex));
        }
    }
}
