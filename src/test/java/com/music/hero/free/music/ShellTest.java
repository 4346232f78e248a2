/*
 * Walks MainActivity from the launcher: splash, first-run notice, tabs, toolbar menu, the
 * back-press rating flow and an old database upgrade. Dialogs and started intents are read from
 * Robolectric shadows. The paused main looper drives timing: idleFor advances the app's clock for
 * the splash and usage-time checks. The splash's AsyncTask work is captured and later run on real
 * threads. ShellBase resets first-launch and ad state before each test and records bus messages in
 * posted, which the jump-to-radio test polls.
 */
package com.music.hero.free.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.music.hero.PrivacyPolicyActivity;
import com.music.hero.free.music.bean.MsgBean;
import com.music.hero.free.music.ui.activity.MainActivity;
import com.music.hero.free.music.ui.activity.SearchActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The app shell from its start: splash, copyright notice, toolbar, tabs, menu, back, notices. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest extends ShellBase {

    @Test
    public void startShowsSplashCopyrightNoticeToolbarSearchAndTabsInStep() throws Exception {
        // The splash's 3 s wait is held back until the splash has been seen.
        List<Runnable> background = new ArrayList<>();
        // AsyncTask background work is collected instead of run, so the splash stays up for the
        // checks below.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        final MainActivity main = launch(launcher);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_splash).getVisibility());
        // While the splash shows, the window is fullscreen.
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // Each captured task runs on its own thread; its result comes back through the looper that
        // waitFor later pumps.
        for (Runnable task : background) {
            new Thread(task).start();
        }

        // First run: the copyright notice, whose link opens YouTube's copyright page.
        Dialog notice = latestDialog();
        // It is not cancelable: Back and a tap outside leave it showing.
        notice.onBackPressed();
        // A touch at -10, -10 lies outside the dialog's window.
        notice.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, -10, -10, 0));
        assertTrue(notice.isShowing());
        // The link opens a browser intent and closes the notice.
        notice.findViewById(R.id.copyright_download).performClick();
        assertEquals(Uri.parse("https://www.youtube.com/yt/copyright/"), nextActivity().getData());
        assertFalse(notice.isShowing());

        waitFor(() -> main.findViewById(R.id.ll_splash).getVisibility() == View.GONE);
        // Once the splash is gone, the fullscreen flag is cleared.
        assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(app.getString(R.string.app_name), main.toolbar.getTitle().toString());
        main.findViewById(R.id.iv_toggle_search).performClick();
        assertEquals(SearchActivity.class.getName(), nextActivity().getComponent().getClassName());

        // Bottom tab -> page, and page -> bottom tab.
        BottomNavigationMenuView tabs = (BottomNavigationMenuView) main.bottomNavigationView.getChildAt(0);
        FragmentPagerAdapterImpl pages = (FragmentPagerAdapterImpl) main.viewPager.getAdapter();
        // From tab 4 down to 0, each click selects a different page from the one before.
        for (int i = 4; i >= 0; i--) {
            tabs.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, main.viewPager.getCurrentItem());
            // The fragment the pager made primary must be the very instance held at that index.
            assertSame(pages.fragments.get(i), pages.currentPrimaryItem);
        }
        // The other direction: setting the page selects the matching bottom tab.
        main.viewPager.setCurrentItem(2);
        assertEquals(main.bottomNavigationView.getMenu().getItem(2).getItemId(), main.bottomNavigationView.getSelectedItemId());

        // The notice comes on the first run only.
        controller.pause().stop().destroy();
        // The first launch used up the first-run state. The reset ensures the dialog read
        // afterwards can only be a new one.
        ShadowDialog.reset();
        launchNoSplash();
        assertNull(latestDialog());
    }

    @Test
    public void jumpToRadioSelectsTheRadioTabOnStartAndOnNewIntent() throws Exception {
        Intent radio = new Intent(app, MainActivity.class).putExtra("SHOW_SPLASH", false).putExtra("JUMP_TO_RADIO", true);
        MainActivity main = launch(radio);
        // The jump is posted on the bus; waiting for it means the tab switch has been handled.
        waitFor(() -> posted.contains("JUMP_TO_RADIO"));
        assertEquals(3, main.viewPager.getCurrentItem());
        assertEquals(main.bottomNavigationView.getMenu().getItem(3).getItemId(), main.bottomNavigationView.getSelectedItemId());

        // Moved away so that the new intent has something to change.
        main.viewPager.setCurrentItem(0);
        posted.clear();
        // newIntent delivers the same intent through onNewIntent to the running activity.
        controller.newIntent(radio);
        assertEquals(3, main.viewPager.getCurrentItem());
        assertTrue(posted.contains("JUMP_TO_RADIO"));
    }

    @Test
    public void toolbarMenuOpensCopyrightPageStoreAndPrivacyScreen() throws Exception {
        MainActivity main = launchNoSplash();
        // The first-run notice is dismissed so that later reads return the menu's dialogs.
        latestDialog().dismiss();

        // Runs the menu item as if the user chose it.
        main.toolbar.getMenu().performIdentifierAction(R.id.action_copyright_information, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog page = latestDialog();
        assertTrue(page.isShowing());
        // The page's WebView is found by searching the dialog's view tree.
        WebView web = (WebView) find(page.getWindow().getDecorView(), v -> v instanceof WebView);
        assertEquals("file:///android_asset/copyright_information.html", shadowOf(web).getLastLoadedUrl());
        assertNotNull(app.getAssets().open("copyright_information.html"));
        ((AlertDialogCompat) page).getButton(DialogAction.NEGATIVE).performClick();
        assertFalse(page.isShowing());

        main.toolbar.getMenu().performIdentifierAction(R.id.action_rate, 0);
        // Rate opens this package's market details URI.
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), nextActivity().getData());

        // The feedback item opens PrivacyPolicyActivity, whose title is checked below.
        main.toolbar.getMenu().performIdentifierAction(R.id.action_feedback, 0);
        Intent privacy = nextActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), privacy.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(PrivacyPolicyActivity.class, privacy).setup().get();
        assertEquals(app.getString(R.string.privacy_policy), screen.getTitle().toString());
    }

    /** A store app that can take the rating. */
    void installStore() {
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new android.content.pm.ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        // Registers an activity for the market details intent, so the intent resolves.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName())), store);
    }

    @Test
    public void backShowsTheRatePromptOnceAfterTwentySecondsOfUseThenLeavesOnADoubleBack() throws Exception {
        installStore();
        // A played video is one of the prompt's conditions; the five-stars test shows the prompt
        // held back without it.
        AppPrefs.putBoolean(app, MainActivity.KEY_PLAY_SUCCESS_VIDEO, true);
        MainActivity main = launchNoSplash();
        latestDialog().dismiss();

        // 15 s in a first session, summed in the "_preference_" file on pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        // Pause adds the elapsed time to the stored total. 15 s of looper time plus a little from
        // launch gives 15000 to 16000 ms.
        controller.pause().resume();
        long stored = AppPrefs.getLong(app, MainActivity.KEY_USING_APP_TIME, 0);
        assertTrue(stored >= 15000 && stored < 16000);
        // 3 s more makes 18 s, still under 20, so back only shows the exit toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        main.onBackPressed();
        assertEquals(app.getString(R.string.msg_click_twice_for_exit), ShadowToast.getTextOfLatestToast());

        // 15 s + 6 s: the rate prompt; "later" leads to the stars, few stars to the feedback mail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // At about 21 s of use, back shows the rate prompt instead of the toast.
        main.onBackPressed();
        Dialog prompt = latestDialog();
        assertEquals(app.getString(R.string.rate_hint), ((TextView) prompt.findViewById(R.id.hint_feedback)).getText().toString());
        // Cancel, the later choice, opens the star rating.
        prompt.findViewById(R.id.layout_button_cancel).performClick();
        Dialog stars = latestDialog();
        ((RatingBar) stars.findViewById(R.id.rating_bar_dialog_rating)).setRating(2);
        // Two stars lead to the feedback dialog, not the store.
        stars.findViewById(R.id.button_ok_dialog_rating).performClick();
        Dialog feedback = latestDialog();
        assertEquals(app.getString(R.string.feedback_hint), ((TextView) feedback.findViewById(R.id.hint_feedback)).getText().toString());
        feedback.findViewById(R.id.layout_button_ok).performClick();
        // The started intent is a chooser that wraps the ACTION_SEND mail in EXTRA_INTENT.
        Intent mail = nextActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(app.getString(R.string.send_you_email), ShadowToast.getTextOfLatestToast());
        assertFalse(prompt.isShowing() || stars.isShowing() || feedback.isShowing());

        // Never again; a second press after more than 2 s only repeats the toast, a quick one leaves.
        ShadowDialog.reset();
        ShadowToast.reset();
        // A real sleep, not looper time, passes the 2 s window, so the next press counts as a
        // first press.
        Thread.sleep(2100);
        main.onBackPressed();
        // The prompt has been shown once and does not come again.
        assertNull(latestDialog());
        assertEquals(app.getString(R.string.msg_click_twice_for_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // An immediate second press finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void fiveStarsOpenTheStoreAndTheRatePromptWaitsForAPlayedVideo() throws Exception {
        installStore();
        MainActivity main = launchNoSplash();
        latestDialog().dismiss();
        // 25 s is past 20, but no video has played yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        main.onBackPressed();
        // The latest dialog is still the dismissed first-run notice, so no prompt opened.
        assertFalse(latestDialog().isShowing());
        assertEquals(app.getString(R.string.msg_click_twice_for_exit), ShadowToast.getTextOfLatestToast());

        AppPrefs.putBoolean(app, MainActivity.KEY_PLAY_SUCCESS_VIDEO, true);
        // The same session, now with a played video, gets the prompt.
        main.onBackPressed();
        latestDialog().findViewById(R.id.layout_button_cancel).performClick();
        Dialog stars = latestDialog();
        ((RatingBar) stars.findViewById(R.id.rating_bar_dialog_rating)).setRating(5);
        // Five stars open the store at this package's page.
        stars.findViewById(R.id.button_ok_dialog_rating).performClick();
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), nextActivity().getData());
    }

    @Test
    public void radioTableUpgradeDuringStartReachesTheDialog() throws Exception {
        // A version 3 database: its radio_table has no radio_id column.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("collection_database"), null);
        // radio_table is rebuilt in its old shape and the file is marked version 3.
        old.execSQL("DROP TABLE radio_table");
        old.execSQL("CREATE TABLE radio_table(_id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR, radio_thumb_url VARCHAR, radio_audio_url VARCHAR)");
        old.setVersion(3);
        old.close();
        // onCreate runs again so the app's start-up work runs against the old file.
        app.onCreate();

        launchNoSplash();
        AlertDialogCompat notice = (AlertDialogCompat) latestDialog();
        // The upgrade notice is shown as the start-up dialog.
        assertEquals(app.getString(R.string.upgrade_radio_table), notice.messageView.getText().toString());
        // No sticky MsgBean is left behind by the upgrade.
        assertNull(EventBus.getDefault().getStickyEvent(MsgBean.class));
        // The positive button closes the notice.
        notice.getButton(DialogAction.POSITIVE).performClick();
        assertFalse(notice.isShowing());
    }
}
