/*
 * Robolectric tests that drive MainActivity from launch through the inherited ShellBase helpers,
 * checking when the interstitial shows, the dialogs built from online config parameters, the
 * folder-name dialog, and the dialogs VideoService raises. Config is set on OnlineConfigAgent
 * before launch, and the ad controller's handler is fed message codes directly to load exit apps
 * and to ask for exit. Most tests first dismiss the dialog the launch shows.
 */
package com.music.hero.free.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.music.hero.free.music.global.MyApplication;
import com.music.hero.free.music.service.VideoService;
import com.music.hero.free.music.ui.activity.MainActivity;
import com.umeng.onlineconfig.OnlineConfigAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Ads through the AdMob and Umeng stand-ins, and the app's own dialogs, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AdsAndDialogsTest extends ShellBase {

    @Test
    public void interstitialShowsEverySeventhVideoOrAfterSevenMinutesAroundAHiddenPlayer() throws Exception {
        // Resets the app's static activity count and last-activity time so the seven-minute timer
        // counts from now.
        MyApplication.startedActivityCount = 0;
        MyApplication.lastActivityTime = SystemClock.elapsedRealtime();
        MainActivity main = launchNoSplash();
        latestDialog().dismiss();
        // The interstitial is static on MainActivity and loads in the background, so it is awaited
        // before the first tap.
        waitFor(() -> MainActivity.interstitialAd != null && MainActivity.interstitialAd.isLoaded());
        InterstitialAd ad = MainActivity.interstitialAd;

        tapFirstChartVideo(main);
        // The tap starts VideoService and, for the first video, shows the ad once.
        assertEquals(VideoService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(1, ad.showCount);
        // posted records bus events in order: the player is hidden before the ad and shown again
        // after it.
        assertTrue(posted.indexOf("hidePlayerForAd") < posted.indexOf("showPlayerForAd"));
        // A new ad is ready again right after one is shown.
        assertTrue(ad.isLoaded());
        // Taps two through seven show no ad.
        for (int video = 2; video <= 7; video++) {
            tapFirstChartVideo(main);
        }
        assertEquals(1, ad.showCount);
        // The eighth tap, seven videos after the last shown ad, shows the next one.
        tapFirstChartVideo(main);
        assertEquals(2, ad.showCount);

        // Seven minutes of looper clock pass, which alone makes the next tap show the third ad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(7));
        tapFirstChartVideo(main);
        assertEquals(3, ad.showCount);
    }

    @Test
    public void startupPromotionAndInterstitialComeFromTheOnlineConfigOnFirstLaunch() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("ad", "aa;gg");
        params.put("vn", "2.0");
        // ef carries one promoted app entry: its package and the dialog's title, message and
        // button texts.
        params.put("ef", "{\"ad0\":{\"a2\":\"com.example.promo\",\"title\":\"Try Promo\",\"content\":\"A promoted app\","
                + "\"ok\":\"Install\",\"cancel\":\"Later\"}}");
        OnlineConfigAgent.getInstance().setConfigParams(params);
        MainActivity main = launchNoSplash();

        waitFor(() -> latestDialog() instanceof AlertDialogCompat && latestDialog().isShowing()
                && "Try Promo".equals(String.valueOf(((AlertDialogCompat) latestDialog()).builder.title)));
        // The interstitial also shows once on this first launch.
        waitFor(() -> main.adController.interstitialAd.showCount == 1);
        // The promoted package is recorded as already shown, and the config's vn value is saved.
        assertTrue(AppPrefs.getString(app, "AlreadyShowedApp_Begin", "").contains("com.example.promo"));
        assertEquals("2.0", AppPrefs.getString(app, "vn", null));
        AlertDialogCompat promo = (AlertDialogCompat) latestDialog();
        promo.getButton(DialogAction.POSITIVE).performClick();
        // The positive button opens the store page of the promoted package and closes the dialog.
        assertEquals(Uri.parse("market://details?id=com.example.promo"), nextActivity().getData());
        assertFalse(promo.isShowing());

        // The next home screen of the process neither promotes nor shows the interstitial again.
        controller.pause().stop().destroy();
        Dialog before = latestDialog();
        MainActivity second = launchNoSplash();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds of looper time bring no new dialog: the latest dialog is still the one from
        // before.
        assertTrue(latestDialog() == before);
        // A second launch may never create an interstitial, so a null ad counts as zero shows.
        assertEquals(0, second.adController.interstitialAd == null ? 0 : second.adController.interstitialAd.showCount);
    }

    @Test
    public void exitDialogOffersTheConfiguredAppsAndExits() throws Exception {
        // bexit 1 turns the exit dialog on, and ad0 gives one exit app with its package and
        // picture.
        OnlineConfigAgent.getInstance().setConfigParams(java.util.Collections.singletonMap("bb",
                "{\"bexit\":1,\"ad0\":{\"a2\":\"com.example.exitapp\",\"img\":\"https://yt3.ggpht.com/UCDxagO7N44YsGURr3kswKVz=s88\"}}"));
        MainActivity main = launchNoSplash();
        latestDialog().dismiss();
        // Message 14 makes the controller read the exit apps from the config; the static exitApps
        // list fills later, so it is awaited.
        main.adController.handler.sendEmptyMessage(14);
        waitFor(() -> AppAdManager.exitApps.size() == 1);

        // Message 1 asks to exit, which here shows the exit dialog.
        main.adController.handler.sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialogCompat exit = (AlertDialogCompat) latestDialog();
        View slot = exit.builder.customView.findViewById(R.id.adexit_content0);
        assertEquals(View.VISIBLE, slot.getVisibility());
        // With one configured app only the first slot shows and the second stays gone.
        assertEquals(View.GONE, exit.builder.customView.findViewById(R.id.adexit_content1).getVisibility());
        slot.performClick();
        assertEquals(Uri.parse("market://details?id=com.example.exitapp"), nextActivity().getData());
        // The positive button finishes the activity.
        exit.getButton(DialogAction.POSITIVE).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void anExitFlagOtherThanOneExitsWithoutTheDialog() throws Exception {
        OnlineConfigAgent.getInstance().setConfigParams(java.util.Collections.singletonMap("bb",
                "{\"bexit\":0,\"ad0\":{\"a2\":\"com.example.exitapp\",\"img\":\"https://yt3.ggpht.com/UCDxagO7N44YsGURr3kswKVz=s88\"}}"));
        MainActivity main = launchNoSplash();
        latestDialog().dismiss();
        Dialog before = latestDialog();
        try {
            main.adController.handler.sendEmptyMessage(14);
            waitFor(() -> AppAdManager.exitApps.size() == 1);
            // Any bexit other than 1 turns the static flag off.
            assertFalse(AppAdManager.exitDialogEnabled);

            main.adController.handler.sendEmptyMessage(1);
            shadowOf(Looper.getMainLooper()).idle();
            // No new dialog appears and the activity finishes at once.
            assertTrue(latestDialog() == before);
            assertTrue(main.isFinishing());
        } finally {
            // The flag is static, so it is set back for the tests that follow.
            AppAdManager.exitDialogEnabled = true;
        }
    }

    @Test
    public void editTextDialogOfTheFavoritesTabRefusesEmptyAndKnownNamesThenCreatesTheFolder() throws Exception {
        MainActivity main = launchNoSplash();
        latestDialog().dismiss();
        ((BottomNavigationMenuView) main.bottomNavigationView.getChildAt(0)).getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.folder_edit).performClick();
        AlertDialogCompat dialog = (AlertDialogCompat) latestDialog();
        EditText name = dialog.findViewById(R.id.edittextdialogselectionname);

        // Whitespace alone counts as empty input.
        name.setText("  ");
        dialog.getButton(DialogAction.POSITIVE).performClick();
        assertEquals(app.getString(R.string.please_enter_input), ShadowToast.getTextOfLatestToast());
        // The default folder's name already exists, so it is refused and the dialog stays open.
        name.setText(app.getString(R.string.playlist));
        dialog.getButton(DialogAction.POSITIVE).performClick();
        assertEquals(app.getString(R.string.folder_already_exists), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // Surrounding spaces are trimmed before the folder is created under the bare name.
        name.setText(" Road trip ");
        dialog.getButton(DialogAction.POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(new MusicDatabaseHelper(app, "collection_database").folderExists("Road trip"));
    }

    @Test
    public void theCopyrightLinkOfThePlayersDisclaimerOpensInANewTask() throws Exception {
        // With overlay permission granted, the service builds its player view without asking.
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = launchNoSplash();
        latestDialog().dismiss();
        tapFirstChartVideo(main);
        Intent play = shadowOf(app).getNextStartedService();
        // The service is built from the intent the tap started, then given its first start
        // command.
        VideoService service = Robolectric.buildService(VideoService.class, play).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();

        service.playerView.controls.disclaimerButton.performClick();
        latestDialog().findViewById(R.id.copyright_download).performClick();
        Intent page = nextActivity();
        assertEquals(Uri.parse("https://www.youtube.com/yt/copyright/"), page.getData());
        // The page is opened from a dialog of a service, and Android starts an activity from a
        // non-activity context only with FLAG_ACTIVITY_NEW_TASK.
        assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void playingWithoutTheOverlayPermissionAsksForItAndStopsThePlayer() throws Exception {
        // Overlay permission is not granted in this test, so starting the service asks for it.
        MainActivity main = launchNoSplash();
        latestDialog().dismiss();
        tapFirstChartVideo(main);
        Intent play = shadowOf(app).getNextStartedService();
        VideoService service = Robolectric.buildService(VideoService.class, play).create().startCommand(0, 1).get();

        AlertDialogCompat ask = (AlertDialogCompat) latestDialog();
        assertEquals(app.getString(R.string.permission_display_above_apps), String.valueOf(ask.builder.title));
        ask.getButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = nextActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        // Settings opens on this app's own overlay page.
        assertEquals(Uri.parse("package:" + app.getPackageName()), settings.getData());
        assertFalse(ask.isShowing());
        // After asking, the service stops itself.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
