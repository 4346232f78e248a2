/*
 * Shared setup for the shell tests. setUp starts ContentServer, subscribes a Listener on the
 * default EventBus and resets static app state (first-launch flag, interstitial ad, remote config
 * params), so each test starts as a first run. tearDown unregisters the listener and destroys the
 * launched activity. launch builds MainActivity through create, start and resume, then idles the
 * looper. find walks view trees depth first to locate the charts' video list and views inside
 * dialogs.
 */
package com.music.hero.free.music;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.music.hero.contentserver.ContentServer;
import com.music.hero.free.music.bean.MsgBean;
import com.music.hero.free.music.global.MyApplication;
import com.music.hero.free.music.ui.activity.MainActivity;
import com.umeng.onlineconfig.OnlineConfigAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

/** Starts the app as its launcher does, with the content stand-in, and reads what it shows. */
abstract class ShellBase {
    final Application app = RuntimeEnvironment.getApplication();
    ActivityController<MainActivity> controller;
    /**
     * Filled by Listener with each MsgBean's text; tests poll it and clear it between phases.
     */
    final List<String> posted = new ArrayList<>();

    /** Collects the messages the app posts on its bus. */
    public class Listener {
        @Subscribe
        public void on(MsgBean msg) {
            posted.add(msg.msg);
        }
    }

    final Listener listener = new Listener();

    @Before
    public void setUp() throws Exception {
        ContentServer.start();
        // Sticky events are cleared before registering, because registration would deliver
        // leftovers from another test at once.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().register(listener);
        MyApplication.isFirstLaunch = true;
        MainActivity.interstitialAd = null;
        OnlineConfigAgent.getInstance().setConfigParams(null);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(listener);
        // Skips a controller the test already destroyed itself.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 400 passes, each advancing the looper 100 ms and sleeping 25 ms. That is about 40
        // s of app time and 10 s of wall time before the test fails.
        for (int i = 0; !condition.call(); i++) {
            assertTrue("condition not met in time", i < 400);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
    }

    MainActivity launch(Intent intent) throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Runs work posted during create and resume before the test inspects the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** As RadioService opens the home screen: no splash. */
    MainActivity launchNoSplash() throws Exception {
        return launch(new Intent(app, MainActivity.class).putExtra("SHOW_SPLASH", false));
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    static View find(View root, Predicate<View> wanted) {
        if (wanted.test(root)) {
            return root;
        }
        // Depth first, children in index order. The root is tested before its children and the
        // first match wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Matches only a list that already holds videos, so it also tells when the charts have loaded.
     */
    static final Predicate<View> CHART_VIDEOS = v -> v instanceof RecyclerView
            && ((RecyclerView) v).getAdapter() instanceof VideoListAdapter
            && !((VideoListAdapter) ((RecyclerView) v).getAdapter()).videoList.isEmpty();

    /** Taps the first video of the charts tab, as the user does to play it. */
    static void tapFirstChartVideo(MainActivity main) throws Exception {
        waitFor(() -> find(main.getWindow().getDecorView(), CHART_VIDEOS) != null);
        RecyclerView list = (RecyclerView) find(main.getWindow().getDecorView(), CHART_VIDEOS);
        // A RecyclerView creates view holders only during layout. It is measured at 1080 wide and
        // at most 1920 tall, then laid out, so that position 0 has a holder to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
