/*
 * Runs a foreground service that plays a queue of videos in a floating overlay window. That window
 * switches between a full-screen layout with a playlist and a draggable mini player, and it also
 * has a saving-power overlay and a bottom drop zone that closes playback. onCreate registers
 * phone-state, screen-off, system-dialog and notification-button listeners. The first
 * onStartCommand builds the notification and the three overlay windows, takes the queue from
 * VideoQueue.videos and starts the player; later starts replace the queue and load the requested
 * index. Layout lives in videoParams, lastX/lastY and the size modes, which the resize methods and
 * the drag listener rewrite, while EventBus messages edit the queue and hide or move the window
 * for ads.
 */
package com.music.hero.free.music.service;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.music.hero.free.music.R;
import com.music.hero.free.music.SavingPowerCloseListener;
import com.music.hero.free.music.bean.MsgBean;
import com.music.hero.free.music.bean.ShowSmallScreen;
import com.music.hero.free.music.bean.VideoBean;
import com.music.hero.free.music.SlideLockListener;
import com.music.hero.free.music.DeferredPlayerInit;
import com.music.hero.free.music.ThumbnailLoadCallback;
import androidx.core.app.NotificationCompat;
import com.music.hero.free.music.CloseSystemDialogsReceiver;
import com.music.hero.free.music.VideoQueue;
import com.music.hero.free.music.VideoNotificationReceiver;
import org.greenrobot.eventbus.Subscribe;
import com.music.hero.free.music.PlayPauseToggleListener;
import com.music.hero.free.music.global.MyApplication;
import com.music.hero.free.music.ApiClient;
import com.music.hero.free.music.MiniPlayerNextListener;
import com.music.hero.free.music.TouchScaleListener;
import com.music.hero.free.music.VideoSizeClickListener;
import com.music.hero.free.music.VideoStopClickListener;
import com.music.hero.free.music.DeviceChecker;
import com.music.hero.free.music.FavoriteClickListener;
import com.music.hero.free.music.ShuffleClickListener;
import com.music.hero.free.music.AppUtils;
import com.music.hero.free.music.PlayerInitListener;
import com.music.hero.free.music.NextButtonListener;
import com.music.hero.free.music.AppDialogs;
import com.music.hero.free.music.PreviousButtonListener;
import okhttp3.Call;
import com.bumptech.glide.Glide;
import com.music.hero.free.music.ModeButtonListener;
import com.music.hero.free.music.ServicePlayerCallback;
import com.music.hero.free.music.WriteSettingsPermissionListener;
import com.music.hero.free.music.ControlsOverlay;
import com.music.hero.free.music.VideoQueueAdapter;
import com.music.hero.free.music.ServiceFullscreenListener;
import com.music.hero.free.music.PlayerKeyListener;
import com.music.hero.free.music.ui.activity.MainActivity;
import com.music.hero.free.music.InitialLayoutTask;
import com.music.hero.free.music.AlertDialogCompat;
import com.music.hero.free.music.view.SavingPowerView;
import com.music.hero.free.music.view.SlideLockView;
import com.music.hero.free.music.ScreenOffReceiver;
import com.music.hero.free.music.SavingPowerVisibleListener;
import com.music.hero.free.music.SavingPowerSizeListener;
import org.greenrobot.eventbus.EventBus;
import com.music.hero.free.music.MusicDatabaseHelper;
import com.music.hero.free.music.ExitSavingPowerListener;
import com.music.hero.youtube.player.YouTubePlayerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Most state is public instance fields; the static helpers further down take the service as an
 * argument and work on those same fields instead of on their own copies.
 */
public class VideoService extends Service {

    /**
     * Created once in onCreate; the null check also guards the one-time creation of the
     * "channel_video" channel that the foreground notification is posted on.
     */
    public NotificationManager notificationManager;
    /**
     * Default preferences; the first start reads "savingPowerVideoSize", "videoSize" and
     * "startMode" from it to seed the size modes and the play mode.
     */
    public SharedPreferences preferences;
    /**
     * Stays null until the first onStartCommand builds the windows, and is set back to null in
     * onDestroy; setupInitialLayout, onConfigurationChanged and onDestroy all skip their window
     * work while it is null.
     */
    public WindowManager windowManager;
    /**
     * Null until the first start inflates the player layout, which is why phoneStateListener
     * checks it before shrinking anything.
     */
    public YouTubePlayerView playerView;//播放器
    public TouchScaleListener buttonTouchListener = new TouchScaleListener();//按钮触摸点击监听器
    /**
     * Set once the first start has built the notification, windows and player; every later start
     * takes the lighter branch that only swaps the queue and loads a video.
     */
    public boolean isStarted;
    public Notification notification;
    public RemoteViews remoteViews;
    /**
     * Recycled in onDestroy only if it is set and not already recycled.
     */
    public Bitmap thumbBitmap;
    /**
     * The single thumbnail fetch this service keeps outstanding; updateCurrentVideoUi cancels it
     * before enqueuing the next one, and onDestroy cancels it too.
     */
    public Call imageRequest;
    /**
     * Queried by title of the liked playlist to set favoriteToggle whenever the current video
     * changes or an editFavorite message arrives.
     */
    public MusicDatabaseHelper collectionDb;
    public RecyclerView playlistView;
    /**
     * Full-width drop zone along the bottom edge; it is GONE except while the mini window is being
     * dragged, and releasing the window over it stops the service.
     */
    public FrameLayout bottomBar;
    /**
     * Kept so onDestroy can switch the call-state listener off with LISTEN_NONE.
     */
    public TelephonyManager telephonyManager;

    /**
     * Root of the one player window; full-screen, mini and saving-power layouts all resize this
     * same window through videoParams rather than adding another one.
     */
    public RelativeLayout miniPlayerRoot;
    public RecyclerViewHeader recyclerHeader;
    /**
     * Its layout params are sized per videoSizeMode in shrinkToMiniPlayer, and its height is added
     * on top of the video height there.
     */
    public View expandedContainer;
    /**
     * Drag strip along the top of the mini window; like dragArea it is visible only in mini mode.
     */
    public View dragHandle;
    /**
     * Its visibility doubles as the mini-mode marker: shrinkToMiniPlayer shows it, and
     * setupInitialLayout and expandToFullScreen hide it, while expandToFullScreen does nothing
     * unless it is visible.
     */
    public View dragArea;
    public TextView expandedTitle;
    /**
     * Play/pause toggle in the player window; it starts checked as notificationPlaying and shares
     * PlayPauseToggleListener with the saving-power toggle.
     */
    public ToggleButton miniPlayToggle;
    public TextView titleView;
    public TextView channelView;
    public TextView descriptionView;
    public ToggleButton favoriteToggle;
    public ToggleButton shuffleToggle;

    //小窗口
    public WindowManager.LayoutParams videoParams;
    /**
     * Mini-player size, 1 to 3, from "videoSize" with a default of 2; it indexes miniSizeIcons at
     * videoSizeMode - 1 and multiplies a quarter of the short screen side to get the mini width.
     */
    public int videoSizeMode;
    //屏幕宽高
    public int screenWidth;
    /**
     * Recomputed by updateScreenSize in onCreate and on every configuration change; the pair swaps
     * when the device rotates.
     */
    public int screenHeight;
    //上一次窗口位置
    public int lastX;
    /**
     * Last mini-window offset, written by each drag move and by enterSavingPower, and read back by
     * shrinkToMiniPlayer; both are 0 until one of those runs.
     */
    public int lastY;

    //隐藏小窗口，显示广告
    public boolean isHiddenForAd;
    /**
     * Window geometry saved by updatePlayerToTemporaryPosition and written back by
     * resetPlayerPosition.
     */
    public int savedX;
    public int savedY;
    public int savedWidth;
    public int savedHeight;

    //播放列表
    public ArrayList<VideoBean> queue = new ArrayList<VideoBean>();
    /**
     * Index in queue of the playing video, first taken from the "VIDEO_POS" extra with a default
     * of 0; callers of queue.get(currentIndex) rely on it staying inside the list.
     */
    public int currentIndex;
    public VideoQueueAdapter queueAdapter;

    /**
     * Two halves of the bottom bar; while dragging, the left one shows when the window overlaps
     * the bar and the right one when it does not.
     */
    public View bottomLeftView;
    public View bottomRightView;

    public Dialog permissionDialog;


    //广播接收者
    public BroadcastReceiver screenOffReceiver;
    public BroadcastReceiver closeDialogsReceiver;

    //拖动小窗口
    public boolean isDragging;
    /**
     * Raw screen position at ACTION_DOWN; moveWindowToTouch adds the finger's travel from here to
     * windowStartX/Y.
     */
    public float downRawX, downRawY;
    /**
     * videoParams.x/y captured at ACTION_DOWN, the origin that the drag offset is added to.
     */
    public float windowStartX, windowStartY;
    /**
     * Latest raw touch position, refreshed on every event before the switch.
     */
    public float rawX, rawY;

    /**
     * Initial checked state for both play toggles when the first start builds the windows.
     */
    public boolean notificationPlaying;
    public WindowManager.LayoutParams bottomBarParams;
    public BroadcastReceiver buttonReceiver;

    //省电
    public WindowManager.LayoutParams savingPowerParams;
    public SavingPowerView savingPowerView;
    public boolean isSavingPower;
    public TextView savingPowerTitle;
    public TextView savingPowerChannel;
    public ToggleButton savingPowerPlayToggle;
    /**
     * Saving-power player size, 1 to 3, from "savingPowerVideoSize" with a default of 1;
     * setupInitialLayout uses it as the width multiplier and it indexes sizeIcons at
     * savingPowerSize - 1.
     */
    public int savingPowerSize;
    /**
     * Brightness mode and level captured by enterSavingPower so that restoreFromSavingPower can
     * write them back.
     */
    public boolean savedBrightnessAuto;
    public int savedBrightness;
    //黑色遮罩层(Android 8.0以下)
    public View blackOverlay;
    public WindowManager.LayoutParams blackOverlayParams;
    public boolean isPaused;



    /**
     * Returns null, so the service can only be started, never bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Sets up only what needs no windows: the notification channel, preferences, database, screen
     * size and the four listeners; the windows wait for onStartCommand because they need the
     * overlay permission.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        //关闭收音机
        stopService(new Intent(this, RadioService.class));

        // On O and later the builder in onStartCommand posts to "channel_video", so the channel
        // has to exist before startForeground; IMPORTANCE_LOW keeps the notification silent.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(
                        "channel_video", "channel_video_service", NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(channel);
            }
        }
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        collectionDb = new MusicDatabaseHelper(this, "collection_database");

        // Computed here so the first window layout already has the screen dimensions.
        updateScreenSize();

        //电话监听
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // From Android 12 (target 31+) call states need READ_PHONE_STATE, else listen throws.
        if (Build.VERSION.SDK_INT < 31 || checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) == android.content.pm.PackageManager.PERMISSION_GRANTED)
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        //1.屏幕关闭广播
        screenOffReceiver = new ScreenOffReceiver(this);
        // Both system broadcasts are registered without an export flag, as is usual for protected
        // system actions.
        IntentFilter screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver, screenOffFilter);
        //2.关闭系统对话框广播
        closeDialogsReceiver = new CloseSystemDialogsReceiver(this);
        IntentFilter closeDialogsFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(closeDialogsReceiver, closeDialogsFilter);
        //3.广播接收"通知栏"按钮
        buttonReceiver = new VideoNotificationReceiver(this);
        // "ACTION_BUTTON" matches the broadcasts built for the notification buttons in
        // onStartCommand and those sent by thumbnailHandler and updateCurrentVideoUi, with the
        // BUTTONS_ID extra telling them apart.
        IntentFilter buttonFilter = new IntentFilter();
        buttonFilter.addAction("ACTION_BUTTON");
        // Android 13+ asks whether a receiver of app broadcasts is exported (required when targeting 34).
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(buttonReceiver, buttonFilter, Context.RECEIVER_NOT_EXPORTED); else registerReceiver(buttonReceiver, buttonFilter);
    }




    /**
     * Shrinks the player window to a small, controls-hidden, portrait video for saving-power mode;
     * enterSavingPower calls it after showing the saving-power overlay.
     */
    public final void setupInitialLayout() {
        // Before the first start there are no windows to lay out.
        if (windowManager == null){
            return;
        }
        // Hiding dragArea here means expandToFullScreen, which only acts in mini mode, returns
        // early while saving power is active.
        playerView.setFullscreenControls(false);
        playerView.setControlsHidden(true);
        playlistView.setVisibility(View.GONE);
        dragArea.setVisibility(View.GONE);
        dragHandle.setVisibility(View.GONE);

        //重置窗口大小和位置
        int minScreenSide = Math.min(screenWidth, screenHeight);
        // For a 1080 x 2340 screen with savingPowerSize 2: 1080 / 4 * 2 = 540 px wide, and 540 *
        // 0.5625 = 303.75 truncates to 303 px high, a 16:9 frame.
        videoParams.width = (int) (minScreenSide / 4F * savingPowerSize);
        videoParams.height = (int) (videoParams.width * 0.5625F);
        videoParams.x = 0;
        // The vertical offset is dpToPx(295) minus half the longer screen side; on the 2340 px
        // example that half is 1170.
        videoParams.y = (int) (AppUtils.dpToPx(this,295) - Math.max(screenWidth, screenHeight) / 2F);
        // XOR flips FLAG_NOT_FOCUSABLE rather than setting it; coming from mini mode, where
        // shrinkToMiniPlayer set it, this clears it.
        videoParams.flags ^= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        videoParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        windowManager.updateViewLayout(miniPlayerRoot, videoParams);
    }

    /**
     * Turns the mini window into the full-screen player with the playlist and controls, then
     * brings the app's activity forward.
     */
    public final void expandToFullScreen() {
        //仅在小窗口状态下展开
        if (dragArea.getVisibility() != View.VISIBLE) {
            return;
        }

        ((View) playerView.getParent()).setBackgroundResource(R.drawable.bg_vertical_yellow);
        playerView.setFullscreenControls(true);
        playerView.setControlsHidden(false);
        playlistView.setVisibility(View.VISIBLE);
        dragArea.setVisibility(View.GONE);
        dragHandle.setVisibility(View.GONE);
        videoParams.width = screenWidth;
        videoParams.height = screenHeight;
        // From mini mode, where the flag is set, the XOR clears it so the full-screen window can
        // take focus and key events.
        videoParams.flags ^= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        videoParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // The window is laid out at the explicit screen size first.
        windowManager.updateViewLayout(miniPlayerRoot, videoParams);


        // Switching the params to MATCH_PARENT without another update keeps the current pixel size
        // for now; the next updateViewLayout, for example after rotation in
        // onConfigurationChanged, uses MATCH_PARENT.
        videoParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        videoParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        bringAppToFront();
    }

    /**
     * Rebuilds the mini-player layout from videoSizeMode and lastX/lastY, removes any black
     * overlay and leaves saving-power mode if it is active.
     */
    public final void shrinkToMiniPlayer() {
        ((View) playerView.getParent()).setBackground(null);
        playerView.setFullscreenControls(false);
        playerView.setControlsHidden(true);
        playlistView.setVisibility(View.GONE);
        dragArea.setVisibility(View.VISIBLE);
        dragHandle.setVisibility(View.VISIBLE);

        int minScreenSide = Math.min(screenWidth, screenHeight);
        //宽度和高度
        videoParams.width = (int) (minScreenSide / 4F * videoSizeMode);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) expandedContainer.getLayoutParams();
        switch (videoSizeMode) {
        // Mode 1 hides the title and only guarantees the window is at least dpToPx(102) wide.
        case 1:
            expandedTitle.setVisibility(View.GONE);
            params.width = AppUtils.dpToPx(this,102);
            videoParams.width = Math.max(params.width, videoParams.width);
            break;
        // Mode 2 widens the window to dpToPx(102) plus the title's current width if that is more
        // than the computed width; getWidth is 0 if the title has not been laid out yet.
        case 2:
            expandedTitle.setVisibility(View.VISIBLE);
            params.width = AppUtils.dpToPx(this,102);
            videoParams.width = Math.max(params.width + expandedTitle.getWidth(), videoParams.width);
            break;
        // Mode 3 keeps the computed width, 810 px on a 1080 px short side.
        case 3:
            expandedTitle.setVisibility(View.VISIBLE);
            params.width = AppUtils.dpToPx(this,116);
            break;
        }
        // With dpToPx(32) = 96 and dpToPx(12) = 36, mode 2 gives a bar height of 96 + (int)(36 /
        // 4F * 2) = 114, and a 540 px wide window then gets 114 + 303 = 417 px of total height.
        params.height = AppUtils.dpToPx(this,32) + (int) (AppUtils.dpToPx(this,12) / 4F * videoSizeMode);
        videoParams.height =  params.height + (int) (videoParams.width * 0.5625F);

        //位置
        videoParams.x = lastX;
        videoParams.y = lastY;
        //flags
        videoParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // UNSPECIFIED lets the mini window follow device rotation instead of forcing portrait.
        videoParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;


        windowManager.updateViewLayout(miniPlayerRoot, videoParams);

        //移除黑色遮罩
        if (windowManager != null && blackOverlay != null) {
            windowManager.removeViewImmediate(blackOverlay);
            blackOverlay = null;
        }

        // restoreFromSavingPower calls back into this method; it clears isSavingPower first, so
        // this check is false on the inner call and the recursion stops after one level.
        if (isSavingPower) {
            restoreFromSavingPower();
        }

    }

    /**
     * Takes three paths: a null intent stops the service, a missing overlay permission shows a
     * dialog that stops it on dismiss, and otherwise the first start builds everything while later
     * starts swap in a new queue.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null){
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }else if (DeviceChecker.canDrawOverlays(this)){
            // Only the first start inflates windows and calls startForeground; isStarted is set at
            // the end of this block.
            if (!isStarted) {
                //通知栏
                remoteViews = new RemoteViews(getPackageName(), R.layout.view_custom_notification);

                Intent intentThumbnail = new Intent("ACTION_BUTTON");
                intentThumbnail.putExtra("BUTTONS_ID", R.id.notification_thumbnail);
                PendingIntent.getBroadcast(this,
                        0 /* Request code */, intentThumbnail, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                Intent intentTitle = new Intent("ACTION_BUTTON");
                intentTitle.putExtra("BUTTONS_ID", R.id.notification_title);
                PendingIntent.getBroadcast(this,
                        1 /* Request code */, intentTitle, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // The five PendingIntents share the "ACTION_BUTTON" action and differ only in
                // extras, which PendingIntent matching ignores, so the distinct request codes are
                // what keep them from replacing each other.
                Intent intentPlay = new Intent("ACTION_BUTTON");
                intentPlay.putExtra("BUTTONS_ID", R.id.btn_notification_play);
                PendingIntent pendingPlay = PendingIntent.getBroadcast(this,
                        2 /* Request code */, intentPlay, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                remoteViews.setOnClickPendingIntent(R.id.btn_notification_play, pendingPlay);
                Intent intentMaximize = new Intent("ACTION_BUTTON");
                intentMaximize.putExtra("BUTTONS_ID", R.id.notification_maximize_button);
                PendingIntent pendingMaximize = PendingIntent.getBroadcast(this,
                        3 /* Request code */, intentMaximize, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                remoteViews.setOnClickPendingIntent(R.id.notification_maximize_button, pendingMaximize);
                Intent intentClose = new Intent("ACTION_BUTTON");
                intentClose.putExtra("BUTTONS_ID", R.id.notification_close_button);
                PendingIntent pendingIntentClose = PendingIntent.getBroadcast(this,
                        4 /* Request code */, intentClose, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                remoteViews.setOnClickPendingIntent(R.id.notification_close_button, pendingIntentClose);

                // Uses the channel id created in onCreate.
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "channel_video");

                notificationBuilder.setContent(remoteViews);
                notificationBuilder.setSmallIcon(R.drawable.ic_logo);
                notificationBuilder.setPriority(Notification.PRIORITY_MAX);
                notification = notificationBuilder.build();
                // Foreground status is taken with the notification built above before any overlay
                // window is added.
                startForeground(123, notification);


                LayoutInflater inflater = LayoutInflater.from(this);
                //底部悬浮布局
                bottomBar = (FrameLayout) inflater.inflate(R.layout.view_video_bottom_bar, null);
                bottomLeftView = bottomBar.findViewById(R.id.field_drag_left);
                bottomRightView = bottomBar.findViewById(R.id.field_drag_right);
                bottomBar.setVisibility(View.GONE);

                bottomBarParams = new WindowManager.LayoutParams();
                // Below API 26 a system window type is used; from 26 on overlays need
                // TYPE_APPLICATION_OVERLAY.
                bottomBarParams.type = Build.VERSION.SDK_INT < 26 ? WindowManager.LayoutParams.TYPE_SYSTEM_ERROR
                        : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY; // Android O+ displays can only exist on type TYPE_APPLICATION_OVERLAY
                bottomBarParams.format = PixelFormat.TRANSPARENT;
                //touch/key events go to background windows; any touch event that is outside this window will be sent to the window behind it
                bottomBarParams.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
                bottomBarParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
                bottomBarParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                bottomBarParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                bottomBarParams.x = 0;
                bottomBarParams.y = 0;
                bottomBarParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                bottomBarParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                // Full width, wrap height and bottom gravity pin the bar to the bottom edge;
                // isOverlappingBottomBar compares the player's bottom against the top of this bar.
                bottomBarParams.gravity = Gravity.START | Gravity.BOTTOM;
                bottomBarParams.windowAnimations = android.R.style.Animation_InputMethod;

                // From here on windowManager is non-null, which unlocks the window work in
                // setupInitialLayout, onConfigurationChanged and onDestroy.
                windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                windowManager.addView(bottomBar, bottomBarParams);

                // The null check builds these params only once, while the saving-power view itself
                // is inflated on this first start.
                if (savingPowerParams == null) {
                    savingPowerParams = new WindowManager.LayoutParams();
                    savingPowerParams.type = Build.VERSION.SDK_INT < 26 ? WindowManager.LayoutParams.TYPE_SYSTEM_ERROR
                            : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY; // Android O+ displays can only exist on type TYPE_APPLICATION_OVERLAY
                    savingPowerParams.format = PixelFormat.TRANSPARENT;
                    //touch/key events go to background windows; any touch event that is outside this window will be sent to the window behind it
                    savingPowerParams.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
                    savingPowerParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
                    savingPowerParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    savingPowerParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                    savingPowerParams.x = 0;
                    savingPowerParams.y = 0;
                    savingPowerParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    savingPowerParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                    savingPowerParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }

                //省电播放布局
                savingPowerView = (SavingPowerView) inflater.inflate(R.layout.layout_saving_power, null);
                savingPowerTitle = savingPowerView.findViewById(R.id.textTitle);
                savingPowerChannel = savingPowerView.findViewById(R.id.textChannel);
                //设置标题
                updateCurrentVideoUi();
                savingPowerView.setOnVisibleListener(new SavingPowerVisibleListener(this));
                //窗口尺寸
                int[] sizeIcons = {R.drawable.mini_player_size1, R.drawable.mini_player_size2, R.drawable.mini_player_size3};
                // The stored size must be 1 to 3, or indexing sizeIcons at savingPowerSize - 1
                // throws.
                savingPowerSize = preferences.getInt("savingPowerVideoSize", 1);
                ImageView playerSizeButton = savingPowerView.findViewById(R.id.img_size);
                playerSizeButton.setImageResource(sizeIcons[savingPowerSize - 1]);
                playerSizeButton.setOnTouchListener(buttonTouchListener);
                playerSizeButton.setOnClickListener(new SavingPowerSizeListener(this, sizeIcons, playerSizeButton));
                //收藏
                savingPowerPlayToggle = savingPowerView.findViewById(R.id.play_favorite);
                savingPowerPlayToggle.setChecked(notificationPlaying);
                savingPowerPlayToggle.setOnTouchListener(buttonTouchListener);
                savingPowerPlayToggle.setOnClickListener(new PlayPauseToggleListener(this));
                //切换模式
                ImageView exitSavingPowerButton = savingPowerView.findViewById(R.id.play_mode);
                exitSavingPowerButton.setOnTouchListener(buttonTouchListener);
                exitSavingPowerButton.setOnClickListener(new ExitSavingPowerListener(this));
                //关闭播放
                ImageView savingPowerClose = savingPowerView.findViewById(R.id.btn_close);
                savingPowerClose.setOnTouchListener(buttonTouchListener);
                savingPowerClose.setOnClickListener(new SavingPowerCloseListener(this));
                //滑块锁
                SlideLockView slideLockView = savingPowerView.findViewById(R.id.slideLockView);
                slideLockView.setLockListener(new SlideLockListener(this));

                // The saving-power layout sits in its own full-screen window; enterSavingPower and
                // restoreFromSavingPower only change its visibility.
                windowManager.addView(savingPowerView, savingPowerParams);


                //全屏播放布局
                miniPlayerRoot = (RelativeLayout) inflater.inflate(R.layout.layout_mini_player, null);
                dragHandle = miniPlayerRoot.findViewById(R.id.field_drag_top);
                // dragHandle and dragArea share windowDragListener, so either one moves the window
                // and a tap on either one expands it.
                dragHandle.setOnTouchListener(windowDragListener);
                expandedTitle = miniPlayerRoot.findViewById(R.id.textMiniTitle);
                expandedContainer = miniPlayerRoot.findViewById(R.id.wrapper);
                //收藏
                miniPlayToggle = miniPlayerRoot.findViewById(R.id.play_favorite);
                miniPlayToggle.setChecked(notificationPlaying);
                miniPlayToggle.setOnTouchListener(buttonTouchListener);
                miniPlayToggle.setOnClickListener(new PlayPauseToggleListener(this));
                //收缩播放
                ImageView miniNextButton = miniPlayerRoot.findViewById(R.id.btnNarrow);
                miniNextButton.setOnTouchListener(buttonTouchListener);
                miniNextButton.setOnClickListener(new MiniPlayerNextListener(this));
                //窗口尺寸
                int[] miniSizeIcons = {R.drawable.screen_mini1, R.drawable.screen_mini2, R.drawable.screen_mini3};
                // Like savingPowerSize, the stored value must be 1 to 3 to index miniSizeIcons.
                videoSizeMode = preferences.getInt("videoSize", 2);
                ImageView videoSizeButton = miniPlayerRoot.findViewById(R.id.img_size);
                videoSizeButton.setImageResource(miniSizeIcons[videoSizeMode - 1]);
                videoSizeButton.setOnTouchListener(buttonTouchListener);
                videoSizeButton.setOnClickListener(new VideoSizeClickListener(this, miniSizeIcons, videoSizeButton));
                //关闭播放
                ImageView btnClose = miniPlayerRoot.findViewById(R.id.btnMiniClose);
                btnClose.setOnClickListener(new VideoStopClickListener(this));
                //拖动Player到底部悬浮布局，关闭播放
                dragArea = miniPlayerRoot.findViewById(R.id.field_drag);
                dragArea.setOnTouchListener(windowDragListener);

                recyclerHeader = miniPlayerRoot.findViewById(R.id.header);
                titleView = miniPlayerRoot.findViewById(R.id.textTitle);
                channelView = miniPlayerRoot.findViewById(R.id.textChannel);
                descriptionView = miniPlayerRoot.findViewById(R.id.textContent);
                favoriteToggle = miniPlayerRoot.findViewById(R.id.collect);
                favoriteToggle.setOnClickListener(new FavoriteClickListener(this));
                shuffleToggle = miniPlayerRoot.findViewById(R.id.shuffle);
                shuffleToggle.setOnClickListener(new ShuffleClickListener(this));


                // Which video to play comes from the starting intent; the videos come from the
                // static VideoQueue.videos list.
                currentIndex = intent.getIntExtra("VIDEO_POS", 0);
                // The static list is copied and then cleared, so the hand-off is used once; a
                // later start with an empty static list keeps the current queue.
                queue.clear();
                queue.addAll(VideoQueue.videos);
                VideoQueue.videos.clear();
                if (queue == null) {
                    stopSelf();
                }
                playlistView = miniPlayerRoot.findViewById(R.id.playlist);
                playlistView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                queueAdapter = new VideoQueueAdapter(this, queue);
                playlistView.setAdapter(queueAdapter);
                //设置标题、内容、收藏
                updateCurrentVideoUi();

                recyclerHeader.attachTo(playlistView);
                //----------------------------------初始化YouTubePlayerView------------------------------------//
                playerView = miniPlayerRoot.findViewById(R.id.player);
                playerView.setFocusableInTouchMode(true);
                //无网络时，等网络可用后再初始化播放器
                PlayerInitListener initListener = new PlayerInitListener(this);
                // The network receiver is registered whether or not the player starts now, which
                // is why onDestroy unregisters it separately from destroying the web view.
                playerView.getContext().registerReceiver(playerView.networkReceiver,
                        new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
                // While offline, DeferredPlayerInit holds the init listener until the network
                // returns and initialized stays false, so onDestroy skips webView.destroy in that
                // case.
                if (!AppUtils.isOnline(playerView.getContext())) {
                    playerView.playerCallback = new DeferredPlayerInit(playerView, initListener);
                } else {
                    playerView.webView.initialize(initListener);
                    playerView.initialized = true;
                }
                //控制面板按钮点击事件
                Resources resources = getResources();
                Drawable nextIcon = resources.getDrawable(R.drawable.mini_play_btn_next);
                ControlsOverlay controls = playerView.controls;
                controls.customRightButton.setImageDrawable(nextIcon);
                controls.customRightButton.setOnClickListener(new NextButtonListener(this));
                controls.customRightButton.setVisibility(View.VISIBLE);
                Drawable previousIcon = resources.getDrawable(R.drawable.mini_play_btn_prev);
                controls.customLeftButton.setImageDrawable(previousIcon);
                controls.customLeftButton.setOnClickListener(new PreviousButtonListener(this));
                controls.customLeftButton.setVisibility(View.VISIBLE);
                // The icon order matches advanceQueue's mode numbers: 0 loops the list, 1
                // shuffles, 2 falls into the default branch that replays the current video, and 3
                // stops at either end.
                Drawable[] playModeIcons = {resources.getDrawable(R.drawable.mini_play_btn_repeat_all),
                        resources.getDrawable(R.drawable.mini_play_btn_shuffle),
                        resources.getDrawable(R.drawable.mini_play_btn_loop),
                        resources.getDrawable(R.drawable.mini_play_btn_repeat_none_enabled)};
                // "startMode" defaults to 0 and must be 0 to 3 to index playModeIcons.
                int playMode = preferences.getInt("startMode", 0);
                controls.playModeIcons = playModeIcons;
                controls.playMode = playMode;
                controls.customModeButton.setImageDrawable(playModeIcons[playMode]);
                controls.customModeButton.setOnClickListener(new ModeButtonListener(this));
                controls.customModeButton.setVisibility(View.VISIBLE);
                //顶部功能按钮
                playerView.setOnTopFunctionButtonListener(new ServicePlayerCallback(this));
                //事件监听
                ServiceFullscreenListener fullscreenListener = new ServiceFullscreenListener(this);
                playerView.fullscreenListeners.add(fullscreenListener);
                playerView.setOnKeyListener(new PlayerKeyListener(this));

                // The player window starts full-screen and not focusable; the later layout methods
                // reshape it through these same params.
                videoParams = new WindowManager.LayoutParams();
                videoParams.type = Build.VERSION.SDK_INT < 26 ? WindowManager.LayoutParams.TYPE_SYSTEM_ERROR
                        : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY; // Android O+ displays can only exist on type TYPE_APPLICATION_OVERLAY
                videoParams.format = PixelFormat.TRANSPARENT;
                videoParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                videoParams.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
                videoParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
                videoParams.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                videoParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                videoParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                videoParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                videoParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                videoParams.windowAnimations = android.R.style.Animation_Dialog;
                windowManager.addView(miniPlayerRoot, videoParams);

                // Posted, so InitialLayoutTask runs later on the main thread, after addView has
                // returned.
                miniPlayerRoot.post(new InitialLayoutTask(this));

                //----------------------------------初始化YouTubePlayerView------------------------------------//
                isStarted = true;
                //注册消息总线 (once the windows exist: a sticky hidePlayerForAd is delivered at once)
                EventBus.getDefault().register(this);
            }else{
                // Later starts keep the existing windows and player and only swap the queue and
                // the video.
                Glide.get(this).clearMemory();

                currentIndex = intent.getIntExtra("VIDEO_POS", 0);
                // An empty static list means the caller sent no new queue, and only the index
                // changes.
                ArrayList<VideoBean> newQueue = VideoQueue.videos;
                if (!newQueue.isEmpty()) {
                    queue.clear();
                    queue.addAll(newQueue);
                    VideoQueue.videos.clear();
                    queueAdapter = new VideoQueueAdapter(this, queue);
                    playlistView.setAdapter(queueAdapter);
                }
                // VIDEO_POS must index the queue that is now current, or get throws.
                String videoId = queue.get(currentIndex).id;
                playerView.loadVideo(videoId, 0);

                // Expands only if the window is currently in mini mode.
                expandToFullScreen();
                updateCurrentVideoUi();
            }
        }else{
            // Without the overlay permission no window can be added, so the service just asks for
            // it and stops when the dialog is dismissed.
            AppDialogs.showOverlayPermissionDialog(this, new AppDialogs.NoOpDialogCallback() {
                @Override
                public void onDismiss() {
                    stopSelf();
                }
            });
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Called by the system if the device's orientation changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The new dimensions feed later size and clamp calculations; the params are reapplied
        // unchanged below.
        updateScreenSize();
        // On rotation the screen width and height swap, and the current window params are
        // reapplied once the windows exist.
        if (windowManager != null) {
            windowManager.updateViewLayout(miniPlayerRoot, videoParams);
        }
    }

    /**
     * 将app置于前台
     */
    public final void bringAppToFront() {
        //界面处于前台时，不启动Activity
        if (MyApplication.activityCount > 0) {
            return;
        }

        // Built with FLAG_ACTIVITY_NEW_TASK because a Service has no task of its own to start an
        // activity in.
        Intent intent = new Intent(VideoService.this, MainActivity.class);
        intent.putExtra("SHOW_SPLASH", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The activity is first launched through a PendingIntent; if that has been cancelled, the
        // catch falls back to a direct startActivity with the same intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(VideoService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        try {
            pendingIntent.send();
        }catch (PendingIntent.CanceledException e){
            e.printStackTrace();
            startActivity(intent);
        }
    }

    /**
     * Index 0 of getScreenSize is used as the width and index 1 as the height.
     */
    public final void updateScreenSize() {
        screenWidth = AppUtils.getScreenSize(this)[0];
        screenHeight = AppUtils.getScreenSize(this)[1];
    }

    //拖动该View时,获取手指触摸的X,Y,Raw
    public View.OnTouchListener windowDragListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Raw coordinates are screen-relative, so they stay steady while the window moves
            // under the finger, unlike view-relative getX/getY.
            rawX = event.getRawX();
            rawY = event.getRawY();
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = rawX;
                downRawY = rawY;
                windowStartX = videoParams.x;
                windowStartY = videoParams.y;
                break;
            case MotionEvent.ACTION_MOVE:
                // The window follows every move, even before the drag threshold is crossed, so
                // small moves still shift it slightly.
                moveWindowToTouch(VideoService.this);//移动窗口
                if (isDragging) {
                    bottomLeftView.setVisibility(isOverlappingBottomBar(VideoService.this) ? View.VISIBLE : View.GONE);
                    bottomRightView.setVisibility(!isOverlappingBottomBar(VideoService.this) ? View.VISIBLE : View.GONE);
                    bottomBar.setVisibility(View.VISIBLE);
                } else {
                    // A drag starts once the finger has moved more than 6 px on either axis, so a
                    // purely horizontal or vertical slide is a drag too.
                    if (Math.abs(downRawX - rawX) > 6
                            || Math.abs(downRawY - rawY) > 6) {
                        isDragging = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A drag ends with a final move; if the window then reaches the bottom bar the
                // service stops, and onDestroy removes the windows.
                if (isDragging) {
                    moveWindowToTouch(VideoService.this);
                    isDragging = false;
                    bottomBar.setVisibility(View.GONE);
                    if (isOverlappingBottomBar(VideoService.this)) {
                        stopSelf();
                    }
                } else {
                    // A touch that never moved past the threshold counts as a tap and expands to
                    // full screen.
                    expandToFullScreen();
                }
                break;
            }
            // Returns true for every event so the strip keeps receiving the MOVE and UP events of
            // the gesture.
            return true;
        }
    };

    public float lastDragOffsetY;

    /**
     * Static forwarders that take the service explicitly and call the matching instance method.
     */
    public static void exitSavingPower(VideoService service) {
        service.restoreFromSavingPower();
    }

    public static void expandPlayer(VideoService service) {
        service.expandToFullScreen();
    }

    /**
     * forceRepeatAll makes advanceQueue step through the list with wrap-around whatever the
     * selected mode.
     */
    public static void playNextVideo(VideoService service, boolean forceRepeatAll) {
        service.advanceQueue(1, forceRepeatAll);
    }

    public static void playPreviousVideo(VideoService service) {
        service.advanceQueue(-1, false);
    }

    public static void launchMainActivity(VideoService service) {
        service.bringAppToFront();
    }

    //移动小窗口
    public static void moveWindowToTouch(VideoService service) {
        int newX = (int) (service.windowStartX + (service.rawX - service.downRawX));
        int newY = (int) (service.windowStartY + (service.rawY - service.downRawY));

        // The limits are half the free space around the player on each axis, since these offsets
        // are centred: a 1080 px screen with a 540 px player gives maxX = 270, so a start of x =
        // 100 plus 300 px of travel clamps to 270.
        int maxX = (int) ((service.screenWidth - service.playerView.getWidth()) / 2.0);
        int maxY = (int) ((service.screenHeight - service.playerView.getHeight()) / 2.0);

        if (newX >= -maxX && newX <= maxX) {
            service.videoParams.x = newX;
        } else if (newX < -maxX) {
            service.videoParams.x = -maxX;
        } else if (newX > maxX) {
            service.videoParams.x = maxX;
        }

        if (newY >= -maxY && newY <= maxY) {
            service.videoParams.y = newY;
        } else if (newY < -maxY) {
            service.videoParams.y = -maxY;
        } else if (newY > maxY) {
            service.videoParams.y = maxY;
        }

        // Saving the position here lets shrinkToMiniPlayer put the window back after an expansion
        // or saving power.
        service.lastX = service.videoParams.x;
        service.lastY = service.videoParams.y;
        service.windowManager.updateViewLayout(service.miniPlayerRoot, service.videoParams);
    }

    /**
     * True when the bottom of the player window reaches the top of the bottom bar; a window at y =
     * 1900 and 420 px tall ends at 2320, which overlaps a bar starting at 2200.
     */
    public static boolean isOverlappingBottomBar(VideoService service) {
        int[] viewLocation = new int[2];
        service.miniPlayerRoot.getLocationOnScreen(viewLocation);
        int[] areaLocation = new int[2];
        service.bottomBar.getLocationOnScreen(areaLocation);
        return viewLocation[1] + service.miniPlayerRoot.getHeight() >= areaLocation[1];
    }

    //进入省电模式；没有修改系统设置的权限时，弹出授权对话框
    public static void enterSavingPower(VideoService service) {
        if (DeviceChecker.canWriteSettings(service)) {
            service.isSavingPower = true;
            // The mini position is saved before setupInitialLayout moves the window, so
            // shrinkToMiniPlayer can restore it later.
            service.lastX = service.videoParams.x;
            service.lastY = service.videoParams.y;
            if (service.savingPowerView != null) {
                service.savingPowerView.setVisibility(View.VISIBLE);
            }
            //Android 8.0以下添加黑色遮罩
            if (Build.VERSION.SDK_INT < 26) {
                // The params are created once and sized to twice the screen on each side, while a
                // new black view is added on every entry.
                if (service.blackOverlayParams == null) {
                    service.blackOverlayParams = new WindowManager.LayoutParams();
                    // Below API 23 a toast-typed window is used and from 23 a system alert window,
                    // both inside the pre-26 branch.
                    service.blackOverlayParams.type = Build.VERSION.SDK_INT < 23 ? WindowManager.LayoutParams.TYPE_TOAST
                            : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                    service.blackOverlayParams.format = PixelFormat.TRANSPARENT;
                    service.blackOverlayParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    service.blackOverlayParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                    service.blackOverlayParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
                    service.blackOverlayParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                    service.blackOverlayParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
                    service.blackOverlayParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    service.blackOverlayParams.width = service.screenWidth * 2;
                    service.blackOverlayParams.height = service.screenHeight * 2;
                }
                service.blackOverlay = new View(service);
                service.blackOverlay.setBackgroundColor(Color.BLACK);
                service.windowManager.addView(service.blackOverlay, service.blackOverlayParams);
            }
            // Shrinks and repositions the player window over the saving-power overlay.
            service.setupInitialLayout();
            //保存当前亮度设置
            int brightness;
            try {
                // A missing brightness setting is recorded as 0, which restoreFromSavingPower then
                // writes back.
                brightness = Settings.System.getInt(service.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                brightness = 0;
            }
            service.savedBrightness = brightness;
            int brightnessMode;
            try {
                // A missing mode setting counts as automatic, so automatic mode is switched back
                // on when saving power ends.
                brightnessMode = Settings.System.getInt(service.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                brightnessMode = Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
            }
            service.savedBrightnessAuto = brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } else {
            // A service has no activity window, so the dialog gets an overlay window type before
            // it is shown; cancelable is false, so it can only be left through its buttons.
            AlertDialogCompat.AppDialogBuilder builder = new AppDialogs(service);
            builder.title(R.string.write_settings_title);
            AlertDialogCompat.AppDialogBuilder dialogBuilder = builder.content(R.string.write_settings_message);
            dialogBuilder.positiveText(R.string.write_settings_allow);
            dialogBuilder.onPositive = new WriteSettingsPermissionListener(service);
            dialogBuilder.cancelable = false;
            AlertDialogCompat dialog = dialogBuilder.build();
            Window window = dialog.getWindow();
            window.setType(Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            dialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //释放播放器
        if (playerView != null && playerView.initialized) {
            // webView.destroy is only called when the web view was actually initialized, not for a
            // player still waiting for the network.
            playerView.webView.destroy();
        }
        // The network receiver is registered whether or not the player got initialized.
        if (playerView != null) {
            // The network receiver is unregistered in a try block that ignores any exception it
            // throws.
            try {
                playerView.getContext().unregisterReceiver(playerView.networkReceiver);
            } catch (Exception ex) {
            }
        }

        //取消图片请求
        if (imageRequest != null) {
            imageRequest.cancel();
        }


        if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
            thumbBitmap.recycle();
        }
        //1.移除待处理的消息
        if (thumbnailHandler.hasMessages(0)) {
            thumbnailHandler.removeMessages(0);
        }
        //2.移除窗口
        if (windowManager != null) {
            windowManager.removeViewImmediate(miniPlayerRoot);
            windowManager.removeViewImmediate(bottomBar);
            //移除省电布局
            if (windowManager != null && savingPowerView != null) {
                windowManager.removeViewImmediate(savingPowerView);
                savingPowerView = null;
            }
            //removeOverlay
            if (windowManager != null && blackOverlay != null) {
                windowManager.removeViewImmediate(blackOverlay);
                blackOverlay = null;
            }

            windowManager = null;
        }
        //3.Remove Listener
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        unregisterReceiver(buttonReceiver);
        unregisterReceiver(closeDialogsReceiver);
        unregisterReceiver(screenOffReceiver);

        Glide.get(this).clearMemory();

        //注销消息总线
        EventBus.getDefault().unregister(this);
    }

    /**
     * When a call rings or is answered, a saving-power player returns to mini mode, and otherwise
     * the player leaves full screen and shrinks; other states are ignored.
     */
    public PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Before the first start has built the windows there is no player to shrink.
            if (playerView == null) {
                return;
            }
            switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                if (VideoService.this.isSavingPower) {
                    restoreFromSavingPower();
                } else {
                    playerView.exitFullscreen();
                    shrinkToMiniPlayer();
                }
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                if (VideoService.this.isSavingPower) {
                    restoreFromSavingPower();
                } else {
                    playerView.exitFullscreen();
                    shrinkToMiniPlayer();
                }
                break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };

    /**
     * Any message broadcasts the notification_thumbnail id through the same "ACTION_BUTTON" path the
     * notification buttons use.
     */
    public Handler thumbnailHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent intentThumbnail = new Intent();
            intentThumbnail.setAction("ACTION_BUTTON");
            intentThumbnail.putExtra("BUTTONS_ID", R.id.notification_thumbnail);
            sendBroadcast(intentThumbnail);
        }
    };


    /**
     * Refreshes everything tied to the current video: texts, favorite state, the playlist
     * highlight, the notification title, the thumbnail request and the saving-power labels.
     */
    public final void updateCurrentVideoUi() {
        // Does nothing when currentIndex is past the end of the queue, including when the queue is
        // empty.
        if (queue.size() > currentIndex) {
            final VideoBean videoBean = queue.get(currentIndex);
            titleView.setText(videoBean.title);
            channelView.setText(videoBean.channelTitle);
            descriptionView.setText(videoBean.description);
            // The favorite state comes from whether the liked playlist, found by its localized
            // name, holds this video.
            favoriteToggle.setChecked(collectionDb.isVideoInPlaylist(getString(R.string.nav_item_liked), videoBean));
            // The adapter highlights the playing row through selectedPosition; the queue-editing
            // handlers keep it in step with currentIndex.
            queueAdapter.selectedPosition = currentIndex;
            queueAdapter.notifyDataSetChanged();
            final String videoTitle = videoBean.title;

            Intent intentTitle = new Intent();
            intentTitle.setAction("ACTION_BUTTON");
            intentTitle.putExtra("BUTTONS_ID", R.id.notification_title);
            // The title goes to the notification receiver under the notification_title id, the same
            // channel the notification buttons use.
            intentTitle.putExtra("NOTIFY_TITLE", videoTitle);
            sendBroadcast(intentTitle);

            final String thumbUrl = videoBean.thumbUrl;
            //设置图片
            if (imageRequest != null) {
                imageRequest.cancel();
            }
            if (thumbnailHandler.hasMessages(0)) {
                thumbnailHandler.removeMessages(0);
            }
            imageRequest = ApiClient.Holder.INSTANCE.enqueue(thumbUrl, new ThumbnailLoadCallback
                    (this, thumbUrl));

            // savingPowerView is non-null once the first start has built it.
            if (savingPowerView != null) {
                savingPowerTitle.setText(videoBean.title);
                savingPowerChannel.setText(videoBean.channelTitle);
            }
        }
    }


    //播放模式：0 列表循环，1 随机播放，3 顺序播放到列表两端为止，其它模式保持当前视频
    public final void advanceQueue(int step, boolean forceRepeatAll) {
        // forceRepeatAll forces mode 0 (step through the list with wrap-around), whatever mode is
        // selected in the player.
        int playMode = forceRepeatAll ? 0 : playerView.getCurrentMode();
        switch (playMode) {
        case 0:
            if (step > 0) {
                // The prefix increment runs before the modulo, so with 5 videos index 4 becomes 5
                // % 5 = 0.
                currentIndex = (++currentIndex) % queue.size();
            } else if (step < 0) {
                // Stepping back from index 0 wraps to the last index, for example 4 in a 5-video
                // queue.
                if (--currentIndex < 0) {
                    currentIndex = queue.size() - 1;
                }
            }
            break;
        case 1:
            int newPosition;
            // Redraws until the pick differs from the current index; a one-video queue accepts the
            // same index, and an empty queue throws in nextInt(0).
            do {
                newPosition = new Random().nextInt(queue.size());
            } while (newPosition == currentIndex && queue.size() > 1);
            currentIndex = newPosition;
            break;
        case 3:
            if (step > 0) {
                if ((currentIndex + 1) >= queue.size()) {
                    // At the ends of the list mode 3 returns without loading or refreshing
                    // anything.
                    return;
                } else {
                    currentIndex = currentIndex + 1;
                }
            } else if (step < 0) {
                if ((currentIndex - 1) < 0) {
                    return;
                } else {
                    currentIndex = currentIndex - 1;
                }
            }
            break;
        default:
            // Any other mode, including 2, keeps currentIndex, so the code below restarts the same
            // video from the beginning.
            break;
        }
        // Every branch that gets here reloads from 0 s and refreshes the UI, even when the index
        // did not change.
        String videoId = queue.get(currentIndex).id;
        playerView.loadVideo(videoId, 0);
        updateCurrentVideoUi();
    }


    /**
     * Clears isSavingPower before calling shrinkToMiniPlayer, which would otherwise call back into
     * this method, then writes the saved brightness back.
     */
    public final void restoreFromSavingPower() {
        isSavingPower = false;
        if (savingPowerView != null) {
            savingPowerView.setVisibility(View.GONE);
        }
        shrinkToMiniPlayer();
        //恢复亮度设置
        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, savedBrightness);
        // Only automatic mode is written back; a manual mode recorded on entry is left as it is.
        if (savedBrightnessAuto) {
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        }
    }

    /**
     * 切换到小窗口
     *
     * @param bean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowSmallScreen bean) {
        if (bean.isSmall()) {
            playerView.exitFullscreen();
            shrinkToMiniPlayer();
            AppUtils.onSmallScreenShown(this);
        }
    }

    /**
     * 广告结束，显示原PIP
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showPlayerForAd(MsgBean msg) {
        // Every MsgBean goes to all MsgBean subscribers in this class, so each handler filters on
        // its own msg string.
        if (msg.msg.equals("showPlayerForAd")) {
            if (isHiddenForAd) {
                isHiddenForAd = false;
                playerView.play();
                miniPlayerRoot.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 广告展示，隐藏原PIP
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void hidePlayerForAd(MsgBean msg) {
        if (msg.msg.equals("hidePlayerForAd")) {
            if (!isHiddenForAd) {
                isHiddenForAd = true;
                playerView.pause();
                miniPlayerRoot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 广播通知恢复播放器尺寸
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetPlayerPosition(MsgBean msg) {
        if (msg.msg.equals("resetPlayerPosition")) {
            if (isHiddenForAd) {
                isHiddenForAd = false;
                videoParams.x = savedX;
                videoParams.y = savedY;
                videoParams.width = savedWidth;
                videoParams.height = savedHeight;
                videoParams.gravity = Gravity.CENTER;
                windowManager.updateViewLayout(miniPlayerRoot, videoParams);
            }
        }
    }

    /**
     * 广播通知更改播放器尺寸
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updatePlayerToTemporaryPosition(MsgBean msg) {
        if (msg.msg.equals("updatePlayerToTemporaryPosition")) {
            if (!isHiddenForAd) {
                isHiddenForAd = true;
                // The current geometry is saved before it is replaced so that resetPlayerPosition
                // can restore it.
                savedX = videoParams.x;
                savedY = videoParams.y;
                savedWidth = videoParams.width;
                savedHeight = videoParams.height;
                int[] array = (int[]) msg.obj;
                videoParams.x = array[0];
                videoParams.y = array[1];
                videoParams.width = array[2];
                videoParams.height = array[3];
                videoParams.gravity = Gravity.START | Gravity.TOP;
                windowManager.updateViewLayout(miniPlayerRoot, videoParams);
            }
        }
    }

    /**
     * 分享
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareUrl(MsgBean msg) {
        if (msg.msg.equals("shareUrl")) {
            shrinkToMiniPlayer();
        }
    }

    /**
     * 播放列表添加视频
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addToQueue(MsgBean msg) {
        if (msg.msg.equals("addToQueue")) {
            ArrayList<VideoBean> videos = (ArrayList<VideoBean>) msg.obj;
            Iterator<VideoBean> iterator = videos.iterator();
            while (iterator.hasNext()) {
                VideoBean next = iterator.next();
                if (queueAdapter.indexOfVideo(next) != -1) {
                    iterator.remove();
                }
            }

            // With 3 queued videos and 2 posted videos, one a duplicate, oldCount is 3, one video
            // is added and rows 3 to 3 are inserted and rebound.
            int oldCount = queueAdapter.getItemCount();
            queueAdapter.videos.addAll(videos);
            queueAdapter.notifyItemRangeInserted(oldCount, queueAdapter.videos.size() - oldCount);
            queueAdapter.notifyItemRangeChanged(oldCount, queueAdapter.videos.size() - oldCount);
            queue = queueAdapter.videos;
        }
    }

    /**
     * 播放列表添加下一个视频
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playNext(MsgBean msg) {
        if (msg.msg.equals("playNext")) {
            VideoBean video = (VideoBean) msg.obj;
            int position = queueAdapter.indexOfVideo(video);
            if (position == -1) {
                int insertPosition = currentIndex + 1;
                // A new video goes at currentIndex + 1, and the rows from there down are rebound.
                queueAdapter.videos.add(insertPosition, video);
                queueAdapter.notifyItemRangeInserted(insertPosition, 1);
                queueAdapter.notifyItemRangeChanged(insertPosition, queueAdapter.videos.size() - insertPosition);
            } else if (position != currentIndex) {
                int insertPosition = currentIndex + 1;
                ArrayList<VideoBean> videos = queueAdapter.videos;
                // The video is first copied into the slot after the current one, so when the
                // original sat at or after that slot it has shifted down by one and is removed one
                // further on.
                videos.add(insertPosition, videos.get(position));
                //移除原位置上的视频
                queueAdapter.videos.remove(position + (position >= insertPosition ? 1 : 0));
                // With [A,B,C,D,E] and current B at 1, moving D at 3 gives [A,B,D,C,E] with target
                // 2; moving A at 0 while the current index is 2 gives [B,C,A,D,E] with target 2
                // and the current index 1.
                int targetPosition = insertPosition + (position >= insertPosition ? 0 : -1);
                if (position < queueAdapter.selectedPosition) {
                    queueAdapter.selectedPosition = queueAdapter.selectedPosition - 1;
                }
                queueAdapter.notifyItemMoved(position, targetPosition);
                int start = Math.min(position, targetPosition);
                queueAdapter.notifyItemRangeChanged(start, queueAdapter.videos.size() - start);
                if (position < currentIndex) {
                    currentIndex = currentIndex - 1;
                }
            }
            queue = queueAdapter.videos;
        }
    }

    /**
     * 播放列表移除视频
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void removeFromQueue(MsgBean msg) {
        if (msg.msg.equals("removeFromQueue")) {
            VideoBean video = (VideoBean) msg.obj;
            int position = queueAdapter.indexOfVideo(video);
            // Removing the playing video first moves on with forceRepeatAll true, which forces
            // list-loop stepping whatever mode the user picked. A single-item queue stops the
            // service instead.
            if (position == currentIndex) {
                // With [A,B,C] and B playing at 1, removal first loads C at index 2, the decrement
                // below brings it to 1, and removing index 1 leaves [A,C] with C current.
                if (queue.size() > 1) {
                    advanceQueue(1, true);
                } else {
                    stopSelf();
                }
            }
            // The decrement makes up for the row that is about to disappear at or before the
            // current index.
            if (position <= currentIndex) {
                currentIndex--;
            }
            int index = queueAdapter.videos.indexOf(video);
            if (index != -1) {
                queueAdapter.videos.remove(index);
                // The highlighted row moves up by one when the removed row was at or above it,
                // matching the currentIndex adjustment.
                if (index <= queueAdapter.selectedPosition) {
                    queueAdapter.selectedPosition = queueAdapter.selectedPosition - 1;
                }
                queueAdapter.notifyItemRangeRemoved(index, 1);
                queueAdapter.notifyItemRangeChanged(index, queueAdapter.videos.size() - index);
            }
            queue = queueAdapter.videos;
        }
    }

    /**
     * 收藏/取消收藏
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void editFavorite(MsgBean msg) {
        if (msg.msg.equals("editFavorite")) {
            if (queue.size() > currentIndex) {
                VideoBean videoBean = queue.get(currentIndex);
                favoriteToggle.setChecked(collectionDb.isVideoInPlaylist(getString(R.string.nav_item_liked), videoBean));
            }
        }
    }

    /**
     * Posted sticky, so a show request is kept until the service registers.
     */
    public static void postShowPlayerForAd(){
        EventBus.getDefault().postSticky(new MsgBean("showPlayerForAd",null));
    }

    /**
     * Posted sticky like the show request, and replaces it as the pending MsgBean.
     */
    public static void postHidePlayerForAd(){
        EventBus.getDefault().postSticky(new MsgBean("hidePlayerForAd",null));
    }

    /**
     * Not sticky: only a service already registered with EventBus receives it.
     */
    public static void postTemporaryPosition(int x, int y, int width, int height) {
        EventBus.getDefault().post(new MsgBean("updatePlayerToTemporaryPosition", new int[]{x, y, width, height}));
    }

    /**
     * Not sticky either, so it only takes effect while the service is registered.
     */
    public static void postResetPlayerPosition(){
        EventBus.getDefault().post(new MsgBean("resetPlayerPosition",null));
    }

}
