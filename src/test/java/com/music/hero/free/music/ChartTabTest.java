/*
 * Drives a launched MainActivity under Robolectric and checks the Charts tab it hosts. Before each
 * launch, the test starts ContentServer and sets the application's country code. It then finds the
 * ChartFragment among the activity's fragments and waits until both its top-track list and
 * new-release row are filled. Button taps go through click, which runs the main looper so the
 * activity or service start each tap causes can be read from the application's shadow. The
 * controller is kept in main so the After method tears down whichever activity was last built,
 * including a recreated one.
 */
package com.music.hero.free.music;

import static com.music.hero.free.music.PlaylistScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.music.hero.contentserver.ContentServer;
import com.music.hero.free.music.global.MyApplication;
import com.music.hero.free.music.service.VideoService;
import com.music.hero.free.music.ui.activity.MainActivity;
import com.music.hero.free.music.ui.activity.NewReleasePlaylistActivity;
import com.music.hero.free.music.ui.activity.TopTracksPlaylistActivity;
import com.music.hero.free.music.ui.fragment.ChartFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The Charts tab of the started app (MainActivity by its launcher intent), for the region GB. */
@RunWith(RobolectricTestRunner.class)
public class ChartTabTest {
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> main;

    @Before
    public void start() throws Exception {
        ContentServer.start();
        // Set before launch so the tab loads the GB lists; the recreation test changes it only
        // after the first load.
        app.countryCode = "GB";
    }

    @After
    public void stop() {
        // Every test must have called launch, otherwise main is still null here.
        main.pause().stop().destroy();
    }

    /** The Charts tab of the started app, once its new-release row and top-tracks card are filled. */
    private static ChartFragment chartsOf(MainActivity main) throws Exception {
        ChartFragment charts = null;
        // If several ChartFragments are attached the last one found is kept; the tab must exist,
        // because the wait below dereferences it.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ChartFragment) {
                charts = (ChartFragment) fragment;
            }
        }
        // A final copy is needed for the lambda, since charts is reassigned inside the loop.
        final ChartFragment tab = charts;
        // Waits for the fragment's own loading, so the assertions see filled lists rather than the
        // null or empty state present right after setup.
        waitFor(() -> tab.videos != null && !tab.videos.isEmpty() && !tab.mRvNewRelease.getVideoList().isEmpty());
        return tab;
    }

    private ActivityController<MainActivity> launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup runs the activity through create, start and resume, and the controller is stored
        // in main for the After method.
        return main = Robolectric.buildActivity(MainActivity.class, launch).setup();
    }

    private Intent click(ChartFragment charts, int button) {
        charts.getView().findViewById(button).performClick();
        // Runs the work posted by the click before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Pops the next started intent, so each click's intent is read once; it is null if the
        // click started no activity.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void chartsTabShowsTheRegionsListsAndItsButtonsOpenAndPlayThem() throws Exception {
        ChartFragment charts = chartsOf(launch().get());
        // The counts and texts are those of ContentServer's GB data: five new releases, six top
        // tracks, and the first track's title and channel on the card.
        assertEquals(5, charts.mRvNewRelease.getVideoList().size());
        assertEquals(6, charts.videos.size());
        assertEquals("Harbour Lights - Grey Skies Blue (Official Video)", charts.mTvFirstTrackTitle.getText().toString());
        assertEquals("Harbour Lights", charts.mTvFirstTrackChannel.getText().toString());
        // The charts and choice lists stay empty in this state.
        assertEquals(0, charts.mRvCharts.getAdapter().getItemCount());
        assertEquals(0, charts.mRvChoice.getAdapter().getItemCount());

        Intent opened = click(charts, R.id.btnNewRelease);
        assertEquals(NewReleasePlaylistActivity.class.getName(), opened.getComponent().getClassName());
        // The region is passed under the literal key "&regionCode=".
        assertEquals("GB", opened.getStringExtra("&regionCode="));
        assertEquals(TopTracksPlaylistActivity.class.getName(), click(charts, R.id.btnTopTracks).getComponent().getClassName());
        assertEquals(TopTracksPlaylistActivity.class.getName(), click(charts, R.id.btnTopTracksMore).getComponent().getClassName());

        // This button starts VideoService instead of an activity, so the service queue is read
        // next.
        click(charts, R.id.btnPlayTopTracks);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(VideoService.class.getName(), service.getComponent().getClassName());
        assertEquals(0, service.getIntExtra("VIDEO_POS", -1));
        // The queue holds a list equal to the tab's top tracks, with playback starting at index 0.
        assertEquals(charts.videos, VideoQueue.videos);
    }

    @Test
    public void chartsTabKeepsItsRegionWhenRecreated() throws Exception {
        chartsOf(launch().get());
        // Changing the country after the first load shows that the recreated tab keeps GB instead
        // of reading the new value.
        app.countryCode = "JP";
        ChartFragment charts = chartsOf(main.recreate().get());
        assertEquals("GB", charts.regionCode);
        assertEquals("Harbour Lights", charts.mTvFirstTrackChannel.getText().toString());
    }
}
