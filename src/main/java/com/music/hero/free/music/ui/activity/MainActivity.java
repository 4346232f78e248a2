/*
 * Hosts the app's main screen: five tab fragments in a ViewPager driven by a bottom navigation
 * bar, a toolbar menu, an optional three-second splash, and the rating, feedback and
 * interstitial-ad flows. onCreate loads an interstitial ad and picks a start path from the intent:
 * coming from the music player, showing the splash, or dispatching the intent after a short delay.
 * It then registers with EventBus, and onDestroy unregisters, cancels network calls and removes
 * pending ad-controller messages. Usage time builds up across onResume and onPause through
 * startTime and a stored total, and onBackPressed uses that total to decide whether to offer a
 * rating prompt before its double-tap exit. Several static helpers take the activity as an
 * argument and act on it.
 */
package com.music.hero.free.music.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.music.hero.PrivacyPolicyActivity;
import com.music.hero.free.music.AdController;
import com.music.hero.free.music.AdHelper;
import com.music.hero.free.music.AdLoadListener;
import com.music.hero.free.music.AdSettings;
import com.music.hero.free.music.AdUnitIds;
import com.music.hero.free.music.AlertDialogCompat;
import com.music.hero.free.music.ApiClient;
import com.music.hero.free.music.AppDialogs;
import com.music.hero.free.music.AppPrefs;
import com.music.hero.free.music.AppUtils;
import com.music.hero.free.music.BaseActivity;
import com.music.hero.free.music.BaseFragment;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.music.hero.free.music.BottomTabSelectedListener;
import com.music.hero.free.music.DismissClickListener;
import com.music.hero.free.music.ShowRatingClickListener;
import okhttp3.Dispatcher;
import org.greenrobot.eventbus.EventBus;
import com.music.hero.free.music.FavoritesFragment;
import com.music.hero.free.music.FragmentPagerAdapterImpl;
import com.music.hero.free.music.GenresFragment;
import com.bumptech.glide.Glide;
import com.music.hero.free.music.IntentDispatchRunnable;
import com.music.hero.free.music.MainPageChangeListener;
import com.music.hero.free.music.R;
import com.music.hero.free.music.RadioFragment;
import com.music.hero.free.music.RateClickListener;
import com.music.hero.free.music.RatingChangeListener;
import com.music.hero.free.music.RatingSubmitClickListener;
import com.music.hero.free.music.RegionGridFragment;
import com.music.hero.free.music.SearchClickListener;
import com.music.hero.free.music.SendFeedbackClickListener;
import com.music.hero.free.music.StringBuilderHelper;
import org.greenrobot.eventbus.Subscribe;
import com.music.hero.free.music.bean.MsgBean;
import com.music.hero.free.music.global.MyApplication;
import com.music.hero.free.music.service.VideoService;
import com.music.hero.free.music.ui.fragment.ChartFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {
  /**
   * Shared by all instances; showInterstitialAd uses it only when it is non-null and loaded, and
   * requests a new ad after each close.
   */
  public static InterstitialAd interstitialAd;
  /**
   * Created in onCreate; onResume clears its isLoadingAd flag and onDestroy removes its pending
   * handler messages.
   */
  public AdController adController;
  public Toolbar toolbar;
  public ViewPager viewPager;
  public BottomNavigationView bottomNavigationView;

  public class SplashTask extends AsyncTask<Void, Void, Void> {
    @Override
    public void onPreExecute() {
      super.onPreExecute();

      // Shows the splash layer over the content; hideSplash hides it again after the background
      // wait.
      findViewById(R.id.ll_splash).setVisibility(View.VISIBLE);
      // makes the splash clickable so it swallows touches meant for the views beneath it
      findViewById(R.id.ll_splash)
          .setOnClickListener(
              null);
    }

    @Override
    public Void doInBackground(Void... voids) {
      try {
        // The splash stays up for three seconds; an interruption only ends the wait early, and
        // onPostExecute still hides the splash on the main thread.
        Thread.sleep(3000);
      } catch (InterruptedException ie) {
        ie.printStackTrace();
      }
      return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
      hideSplash(MainActivity.this);
    }
  }

  /**
   * True when the intent's "from" extra is "FromMusicPlayer"; the splash is then skipped, and back
   * closes the screen without the double-tap check unless the rating prompt is due.
   */
  public boolean fromMusicPlayer = false;

  public Toolbar.OnMenuItemClickListener menuItemListener =
      new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
          // Every item, unknown ones included, is reported as handled by returning true.
          switch (menuItem.getItemId()) {
            case R.id.action_copyright_information:
              AppDialogs.showWebPageDialog(
                  MainActivity.this, "file:///android_asset/copyright_information.html");
              break;
            case R.id.action_rate:
              AppPrefs.rateApp(
                  MainActivity.this);
              break;
            case R.id.action_feedback:
              // The feedback item starts PrivacyPolicyActivity.
              startActivity(new Intent(MainActivity.this, PrivacyPolicyActivity.class));
              break;
          }
          return true;
        }
      };
  /**
   * Uptime at the last onResume; onPause and onBackPressed add the time since then to the stored
   * total.
   */
  public long startTime;
  /**
   * 20000 ms is 20 seconds of built-up use.
   */
  static final int ACTION_RATE_START_TIME = 20000; // app usage time before the rate dialog shows
  public static final String SHARE_PREF_FILE_NAME = "_preference_";
  public static final String KEY_USING_APP_TIME = "using_app_time";

  // only for rate
  public static final String KEY_PLAY_SUCCESS_VIDEO = "play_video_success";
  /**
   * Wall-clock time of the previous back press; 0 means no press has been seen yet.
   */
  public long backPressTime = 0;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);

    // Copies the ad settings into AdController's static config before any AdController is
    // constructed further down.
    AdController.adConfig = AdSettings.adConfig;
    Resources res= getResources();
    // Looks up the app_name string by resource name and stores it, with the package name, in
    // AppPrefs before AppPrefs.init runs.
    AppPrefs.appName = res.getString(res.getIdentifier("app_name", "string", getPackageName()));
    AppPrefs.packageName = getPackageName();

    AppPrefs.init(this);
    AdUnitIds adIds = AdSettings.adIds;
    AdLoadListener adListener = new AdLoadListener();
    String blockId1 = adIds.blockId1;
    String blockId2 = adIds.blockId2;
    String blockId3 = adIds.blockId3;
    String firstId = AdHelper.firstNonEmpty(blockId1, blockId2, blockId3);
    AdHelper.loadInterstitialAd(this, firstId, blockId1, blockId2, blockId3, true, adListener);

    Intent intent = getIntent();
    // The null check before equals lets an intent without a "from" extra take the normal path.
    if (intent != null && intent.getStringExtra("from") != null && intent.getStringExtra("from").equals("FromMusicPlayer")) {
      fromMusicPlayer = true;
      adController = new AdController(this, false, false, null);
    } else {
      fromMusicPlayer = false;
      // Passes the current isFirstLaunch value, then clears it so later creations in the same
      // process pass false.
      adController = new AdController(this, MyApplication.isFirstLaunch, true, null);
      MyApplication.isFirstLaunch = false;
    }
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    if (prefs.getBoolean("showUseAppNote", true)) {
      AppDialogs.showCopyrightDialog(this, true, false);
      prefs.edit().putBoolean("showUseAppNote", false).apply();
    }
    AppUtils.setupWindow(this);

    findViewById(R.id.ll_container).setVisibility(View.VISIBLE);
    toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayShowTitleEnabled(false);

    toolbar.setOnMenuItemClickListener(menuItemListener);
    toolbar.setTitle(R.string.app_name);

    ImageView ivSearch = (ImageView) findViewById(R.id.iv_toggle_search);
    ivSearch.setOnClickListener(new SearchClickListener(this));

    ArrayList<BaseFragment> fragmentList = new ArrayList<>();
    fragmentList.add(new ChartFragment());
    fragmentList.add(new RegionGridFragment());
    fragmentList.add(new GenresFragment());
    fragmentList.add(new RadioFragment());
    fragmentList.add(new FavoritesFragment());

    viewPager = (ViewPager) findViewById(R.id.vp);
    FragmentPagerAdapterImpl pagerAdapter = new FragmentPagerAdapterImpl(getSupportFragmentManager(), fragmentList);
    viewPager.setAdapter(pagerAdapter);
    // A limit of size minus one (4 here) keeps all five fragments alive when switching tabs.
    viewPager.setOffscreenPageLimit(fragmentList.size() - 1);
    MainPageChangeListener pageChangeListener = new MainPageChangeListener(this);
    viewPager.addOnPageChangeListener(pageChangeListener);

    bottomNavigationView = (BottomNavigationView) findViewById(R.id.tablayout);
    BottomNavigationMenuView menuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
    try {
      // Turns off the bar's shifting mode through a private field, then labels every item. If the
      // field does not exist, NoSuchFieldException is thrown before the loop, so the label mode is
      // not applied either and nothing is reported.
      Field field = menuView.getClass().getDeclaredField("mShiftingMode");
      field.setAccessible(true);
      field.setBoolean(menuView, false);
      field.setAccessible(false);
      for (int i = 0; i < menuView.getChildCount(); i++) {
        BottomNavigationItemView menuItem = (BottomNavigationItemView) menuView.getChildAt(i);
        menuItem.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        menuItem.setChecked(menuItem.getItemData().isChecked());
      }
    } catch (NoSuchFieldException e) {
    } catch (IllegalAccessException e) {
    }
    // The chart tab is selected before the listener is attached, so this initial selection does
    // not reach BottomTabSelectedListener.
    bottomNavigationView.setSelectedItemId(R.id.navigation_chart);
    bottomNavigationView.setOnNavigationItemSelectedListener(new BottomTabSelectedListener(this));
    // Each of the three start paths calls toggleFullscreen exactly once (the splash path through
    // hideSplash), because every call flips the flag.
    if (fromMusicPlayer) {
      toggleFullscreen();
      findViewById(R.id.ll_splash).setVisibility(View.GONE);
      handleRadioJump(getIntent());
    } else if (getIntent() != null && getIntent().getBooleanExtra("SHOW_SPLASH", true)) {
      new MainActivity.SplashTask().execute();
    } else {
      toggleFullscreen();

      Handler handler = new Handler();
      IntentDispatchRunnable intentDispatchRunnable = new IntentDispatchRunnable(this);
      // The runnable is posted to run 10 ms later on this thread's looper instead of running
      // inline.
      handler.postDelayed(intentDispatchRunnable, 10);
    }

    // Registering last means sticky events such as upgradeRadioTable are delivered only after the
    // views are set up.
    EventBus.getDefault().register(this);
  }

  /**
   * Ends the splash path by flipping the fullscreen flag, hiding the splash and handling a radio
   * jump from the launch intent.
   */
  public static void hideSplash(MainActivity activity) {
    activity.toggleFullscreen();
    activity.findViewById(R.id.ll_splash).setVisibility(View.GONE);
    activity.handleRadioJump(activity.getIntent());
  }

  @Override
  public void onBackPressed() {
    long usingTime = AppPrefs.getLong(this, KEY_USING_APP_TIME, 0L);
    long curTime = SystemClock.uptimeMillis();
    // Total use is the stored total plus the time since onResume; for example, a stored 15000 ms
    // plus 6000 ms on screen gives 21000, which passes the 20000 threshold.
    usingTime = curTime - startTime + usingTime;
    // All four must hold: at least 20 s of use, the played-video flag set, the prompt not marked
    // as shown, and canShowRate agreeing.
    if (usingTime >= ACTION_RATE_START_TIME
        && AppPrefs.getBoolean(
            MainActivity.this, KEY_PLAY_SUCCESS_VIDEO, false)
        && !AppPrefs.getBoolean(
            MainActivity.this, "donotshowrate", false)
        && (AppPrefs.canShowRate(MainActivity.this))) {
      // The flag is set before the dialog is built, so this branch is skipped on later presses
      // while the stored flag stays true.
      AppPrefs.putBoolean(
          MainActivity.this, "donotshowrate", true);
      final Dialog dialog = new Dialog(MainActivity.this, R.style.Dialog_No_Border);
      LayoutInflater inflater =
          (LayoutInflater)
              MainActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      LinearLayout holder = (LinearLayout) inflater.inflate(R.layout.layout_dialog_feedback, null);
      ((TextView) holder.findViewById(R.id.hint_feedback)).setText(R.string.rate_hint);
      ((TextView) holder.findViewById(R.id.hint_content_feedback))
          .setText(R.string.rate_hint_content);
      ((TextView) holder.findViewById(R.id.button_cancel_feedback))
          .setText(R.string.rate_button_later);

      ((RelativeLayout) holder.findViewById(R.id.layout_button_cancel))
          .setOnClickListener(new ShowRatingClickListener(MainActivity.this, dialog));
      ((TextView) holder.findViewById(R.id.button_ok_feedback))
          .setText(R.string.rate_button_ok);

      ((RelativeLayout) holder.findViewById(R.id.layout_button_ok))
          .setOnClickListener(new RateClickListener(MainActivity.this, dialog));
      dialog.setContentView(holder);
      dialog.setCanceledOnTouchOutside(true);
      // Because this runs after setCanceledOnTouchOutside, neither back nor an outside touch
      // closes the dialog; only the two button listeners act on it.
      dialog.setCancelable(false);
      dialog.show();
    } else if (fromMusicPlayer) {
      super.onBackPressed();
      overridePendingTransition(-1, -1);
    } else {
      long TIME_BETWEEN_TWO_TAPS =
          2000; // press back twice within 2 s to exit

      long lastPressTime = backPressTime;
      long now = System.currentTimeMillis();
      // Trace: a first press at 1000 stores 1000 and shows the toast. A press at 2500 comes 1500
      // ms later and exits. A press at 4000 instead is too late, so it shows the toast again, and
      // the line below restarts the window from 4000.
      if (lastPressTime <= 0) { // first press: remember when it happened

        backPressTime = now;
        Toast.makeText(this, R.string.msg_click_twice_for_exit, Toast.LENGTH_SHORT).show();
      } else if (now - backPressTime <= TIME_BETWEEN_TWO_TAPS) {

        super.onBackPressed();
      } else {

        Toast.makeText(this, R.string.msg_click_twice_for_exit, Toast.LENGTH_SHORT).show();
      }
      backPressTime = now;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    Dispatcher dispatcher = ApiClient.Holder.INSTANCE.client.dispatcher();
    // Cancels every queued, running async and running sync call.
    dispatcher.cancelAll();
    AdController.clearCaches();

    AdController helper = adController;
    // Eleven message codes, matching the loop bound of 11, are removed from the controller's
    // handler so none of them runs after the activity is gone.
    int[] messageWhats = {0, 1, 2, 3, 4, 11, 12, 13, 5, 14, 6};
    for (int i = 0; i < 11; i++) {
      helper.handler.removeMessages(messageWhats[i]);
    }
    // The event is logged on the first destroy only, since the flag under the controller's flag
    // key is set right before; it reports the stored "uupted" value as text.
    if (!AppPrefs.getBoolean(helper.activity, helper.umengFlagKey, false)) {
      AppPrefs.putBoolean(helper.activity, helper.umengFlagKey, true);
      AppPrefs.logEvent(
          helper.activity,
          "updateok",
          StringBuilderHelper.newBuilder("")
              .append(AppPrefs.getBoolean(helper.activity, "uupted", false))
              .toString());
    }
    // Pairs with the register call at the end of onCreate.
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Drops Glide's in-memory image cache every time the screen pauses.
    Glide.get(this).clearMemory();

    long usingTime = AppPrefs.getLong(this, KEY_USING_APP_TIME, 0L);
    // For example, a stored 5000 ms with a resume at uptime 100000 and a pause at 112000 writes
    // 17000; commit saves it synchronously before onPause returns.
    long totalTime = SystemClock.uptimeMillis() - startTime + usingTime;
    SharedPreferences.Editor editor =
        getSharedPreferences(SHARE_PREF_FILE_NAME, Context.MODE_PRIVATE).edit();
    editor.putLong(KEY_USING_APP_TIME, totalTime);
    editor.commit();
  }

  @Override
  public void onResume() {
    super.onResume();

    // Each return to the screen clears the controller's loading flag and restarts the usage timer.
    adController.isLoadingAd = false;
    startTime = SystemClock.uptimeMillis();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_main, menu);
    return true;
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // A new intent delivered to the running activity can also switch to the radio tab.
    handleRadioJump(intent);
  }

  public final void handleRadioJump(Intent intent) {
    if (intent.getBooleanExtra("JUMP_TO_RADIO", false)) {
      // Index 3 is the RadioFragment, added fourth in onCreate; false switches without a scroll
      // animation, and the event then notifies subscribers.
      viewPager.setCurrentItem(3, false);
      EventBus.getDefault().post(new MsgBean("JUMP_TO_RADIO", null));
    }
  }

  public final void toggleFullscreen() {
    // XOR flips the fullscreen bit, so two calls cancel each other out.
    getWindow().getAttributes().flags ^= WindowManager.LayoutParams.FLAG_FULLSCREEN;
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void upgradeRadioTable(MsgBean msgBean) {
    if (msgBean.msg.equals("upgradeRadioTable")) {

      AlertDialogCompat.AppDialogBuilder builder = new AppDialogs(this);
      builder.content(R.string.upgrade_radio_table);
      builder.positiveText(R.string.yes);
      builder.cancelable = false;
      builder.canceledOnTouchOutside = false;
      builder.show();

      EventBus eventBus = EventBus.getDefault();
      // Only this message's sticky event is removed, so the dialog does not reappear on the next
      // registration; other messages are ignored and stay sticky.
      eventBus.removeStickyEvent(msgBean);
    }
  }

  /**
   * Builds a borderless rating dialog whose rating changes and OK button are handled by listener
   * objects that receive the dialog.
   */
  public static void showRatingDialog(final MainActivity activity) {
    final Dialog dialog = new Dialog(activity, R.style.Dialog_No_Border);
    LayoutInflater inflater =
        (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    LinearLayout holder = (LinearLayout) inflater.inflate(R.layout.layout_dialog_rating, null);
    ((RatingBar) holder.findViewById(R.id.rating_bar_dialog_rating))
        .setOnRatingBarChangeListener(new RatingChangeListener(activity, dialog));

    ((TextView) holder.findViewById(R.id.button_ok_dialog_rating))
        .setOnClickListener(new RatingSubmitClickListener(activity, dialog));
    dialog.setContentView(holder);
    dialog.setCanceledOnTouchOutside(true);
    dialog.setCancelable(false);
    dialog.show();
  }

  public static void showFeedbackDialog(final MainActivity activity) {
    // Logs a rate/sendfeedback event every time the feedback dialog opens.
    AppPrefs.logEvent(
        activity,
        "rate",
        "sendfeedback");
    final Dialog dialog = new Dialog(activity, R.style.Dialog_No_Border);
    LayoutInflater inflater =
        (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    LinearLayout holder = (LinearLayout) inflater.inflate(R.layout.layout_dialog_feedback, null);
    ((TextView) holder.findViewById(R.id.hint_feedback)).setText(R.string.feedback_hint);
    ((TextView) holder.findViewById(R.id.hint_content_feedback))
        .setText(R.string.feedback_hint_content);
    ((TextView) holder.findViewById(R.id.button_cancel_feedback))
        .setText(R.string.feedback_button_cancel);
    ((RelativeLayout) holder.findViewById(R.id.layout_button_cancel))
        .setOnClickListener(new DismissClickListener(activity, dialog));

    ((TextView) holder.findViewById(R.id.button_ok_feedback))
        .setText(R.string.feedback_button_ok);
    ((RelativeLayout) holder.findViewById(R.id.layout_button_ok))
        .setOnClickListener(new SendFeedbackClickListener(activity, dialog));
    dialog.setContentView(holder);
    dialog.setCanceledOnTouchOutside(true);
    dialog.setCancelable(false);
    dialog.show();
  }

  /**
   * Opens a chooser for an email send intent with the app name as subject and a greeting line as
   * body. The toast shows as soon as the chooser starts, whether or not a message is sent.
   */
  public static void sendFeedbackEmail(MainActivity activity) {
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/email");
    intent.putExtra(
        Intent.EXTRA_EMAIL, new String[] {"feedback@apps.example"});
    intent.putExtra(
        Intent.EXTRA_SUBJECT,
        AppPrefs.appName);
    intent.putExtra(
        Intent.EXTRA_TEXT,
        "Feedback for " + AppPrefs.appName + ":");
    activity.startActivity(Intent.createChooser(intent, "Feedback:"));

    Toast.makeText(activity, activity.getString(R.string.send_you_email), Toast.LENGTH_LONG).show();
  }

  public static void handleIntent(MainActivity activity, Intent intent) {
    activity.handleRadioJump(intent);
  }

  public static void showInterstitialAd() {
    long currentTime = SystemClock.elapsedRealtime();
    long passedTime = currentTime - MyApplication.lastActivityTime;
    // Whole minutes since lastActivityTime, using integer division; for example, 419999 ms gives
    // 6.
    long minutes = passedTime / 1000L / 60L;
    // An ad shows when the counter is a multiple of 7 or at least 7 minutes have passed, and only
    // if one is loaded; for example, a count of 14 shows after one minute, while a count of 15
    // needs 7 minutes.
    if ((MyApplication.startedActivityCount % 7 == 0 || minutes >= 7)
        && interstitialAd != null && interstitialAd.isLoaded()) {
      interstitialAd.setAdListener(
          new AdListener() {
            @Override
            public void onAdClosed() {
              super.onAdClosed();
              // After the ad closes, the player is shown again and the next ad is requested, so
              // one can be loaded for the next call.
              VideoService.postShowPlayerForAd();
              if (interstitialAd != null) {

                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
              }
            }
          });
      // Hides the player before the ad shows, then records the time that the 7-minute check
      // measures from.
      VideoService.postHidePlayerForAd();
      interstitialAd.show();
      MyApplication.lastActivityTime = SystemClock.elapsedRealtime();
    } else {

      // When the counter sits on a multiple of 7 but no ad could show, it returns before
      // incrementing, so the next call tries again at the same count; for example, 14 stays 14
      // until an ad is ready.
      if (MyApplication.startedActivityCount % 7 == 0) return;
    }
    // Every other call advances the counter by one.
    MyApplication.startedActivityCount++;
  }
}
