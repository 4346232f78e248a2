/*
 * Robolectric tests that start MainActivity with ContentServer running and check the artist grid,
 * the genre list and the playlist screens they open. Every activity is built through launch, which
 * records its controller so the @After hook can pause, stop and destroy it and leave the static
 * list empty for the next test. await drives the main looper in 100 ms steps against a wall-clock
 * limit, and open together with delivered reproduce a tap that starts another activity, passing
 * its intent through a Parcel first.
 */
package com.music.hero.free.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.music.hero.contentserver.ContentServer;
import com.music.hero.free.music.bean.ArtistBean;
import com.music.hero.free.music.global.MyApplication;
import com.music.hero.free.music.ui.activity.ArtistPlaylistActivity;
import com.music.hero.free.music.ui.activity.BasePlaylistActivity;
import com.music.hero.free.music.ui.activity.GenresPlaylistActivity;
import com.music.hero.free.music.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The Artists and Genres tabs from MainActivity's start, and the artist and genre screens they open. */
@RunWith(RobolectricTestRunner.class)
public class ArtistsGenresTest {

    /** Activities a test started: destroyed after it, so none stays registered on the bus for later tests. */
    static final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startStandIn() throws Exception {
        // Makes sure the test application exists before ContentServer is started.
        RuntimeEnvironment.getApplication();
        ContentServer.start();
    }

    @After
    public void closeActivities() {
        closeAll();
    }

    static void closeAll() {
        for (ActivityController<?> controller : opened) {
            // The lifecycle steps run in order for each recorded activity; the list is then
            // cleared so the next test starts with none.
            controller.pause().stop().destroy();
        }
        opened.clear();
    }

    static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        // setup() runs create, start, postCreate and resume and makes the window visible before
        // the controller is recorded.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller;
    }

    /** Idles the main looper until the condition holds (20 s at most). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Each round runs 100 ms of looper time, then sleeps 20 ms of real time; the assertion
        // fails once 20 s of real time have passed.
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    static <T extends Fragment> T page(MainActivity activity, Class<T> type) {
        // Returns the first attached fragment of that class; if none is found the test fails with
        // the class name.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /** Clicks a cell and starts the activity it asked for, its extras parcelled as the system does. */
    static <T extends BasePlaylistActivity> T open(MainActivity main, RecyclerView list, int position, Class<T> type) {
        // The holder must already be laid out, or this throws.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        // The started intent goes through a Parcel first, so any extra that cannot be parcelled
        // fails here as it would on a device.
        return launch(type, delivered(started)).get();
    }

    /** The intent as the started activity gets it: its extras went through a parcel. */
    static Intent delivered(Intent started) {
        Parcel parcel = Parcel.obtain();
        started.writeToParcel(parcel, 0);
        // Rewinds to the start so createFromParcel reads what writeToParcel just wrote.
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        // Returned to the pool only after the intent has been read out of it.
        parcel.recycle();
        return delivered;
    }

    /** Whether the grid cell at the position shows a picture. */
    static boolean pictureShown(RecyclerView grid, int position) {
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        // A cell that is not laid out counts as showing no picture, so await keeps waiting.
        return holder != null && ((ArtistAdapter.ArtistViewHolder) holder).imageView.getDrawable() != null;
    }

    @Test
    public void artistsTabShowsTheRegionsArtistsWithPicturesAndATapOpensTheUploads() throws Exception {
        MainActivity main = launch(MainActivity.class, null).get();
        RegionGridFragment tab = page(main, RegionGridFragment.class);
        RecyclerView grid = tab.rootView.findViewById(R.id.recView);
        assertEquals("Luna Rivers", tab.adapter.items.get(0).name);
        assertEquals(4, tab.adapter.getItemCount());
        for (int i = 0; i < 4; i++) {
            final int position = i;
            // Each cell's picture loads on its own, so all four are awaited one by one.
            await(() -> pictureShown(grid, position));
        }

        ArtistPlaylistActivity artist = open(main, grid, 0, ArtistPlaylistActivity.class);
        // The artist screen loads its uploads after launch, so the count is awaited.
        await(() -> artist.getVideoList().size() == 4);
        assertEquals("Luna Rivers", artist.mTvTitle.getText().toString());
        for (int i = 0; i < 4; i++) {
            // Every upload title starts with the artist's name and a dash.
            assertTrue(artist.getVideoList().get(i).title.startsWith("Luna Rivers - "));
        }
    }

    @Test
    public void artistScreenOpenedBeforeTheLookupLoadsWhenTheFavoritesRowAnswers() throws Exception {
        // A tap on a cell whose channel lookup has not answered yet sends the name only.
        Activity host = launch(Activity.class, null).get();
        // The bean carries only a name, so the started intent has no channel id.
        new ArtistClickListener(new ArtistAdapter(host, new ArrayList<ArtistBean>(), 10), new ArtistBean("Kenji Sato")).onClick(null);
        ArtistPlaylistActivity artist = launch(ArtistPlaylistActivity.class, delivered(shadowOf(host).getNextStartedActivity())).get();
        // A second of looper time passes without a load, which shows the screen waits for a
        // channel id.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(artist.artistBean.channelId);
        assertTrue(artist.getVideoList().isEmpty());

        // The Favorites row holds that artist: its lookup posts getArtistPlaylistInfo, the screen loads.
        ContentValues row = new ContentValues();
        row.put("name", "Kenji Sato");
        SQLiteDatabase db = new MusicDatabaseHelper(RuntimeEnvironment.getApplication(), "collection_database").getWritableDatabase();
        db.insert("artist_table", null, row);
        db.close();
        // Starting the home screen is what reads the new row and runs that lookup, while the
        // artist screen is already open.
        launch(MainActivity.class, null);
        await(() -> artist.getVideoList().size() == 3);
        // The channel id filled in here comes from the lookup, not from the intent.
        assertEquals("UCCMZE-CNVDP5ZZOK40bGx6U", artist.artistBean.channelId);
        assertEquals("Kenji Sato", artist.mTvTitle.getText().toString());
        assertTrue(artist.getVideoList().get(0).title.startsWith("Kenji Sato - "));
    }

    @Test
    public void hidingTheArtistsTabReleasesTheImagesOfCellsOffScreen() throws Exception {
        MainActivity main = launch(MainActivity.class, null).get();
        RegionGridFragment tab = page(main, RegionGridFragment.class);
        RecyclerView grid = tab.rootView.findViewById(R.id.recView);
        main.bottomNavigationView.findViewById(R.id.navigation_artists).performClick();
        for (int i = 0; i < 4; i++) {
            final int position = i;
            await(() -> pictureShown(grid, position));
        }
        // The holders are kept so their image views can still be checked after they leave the
        // grid.
        ArtistAdapter.ArtistViewHolder first = (ArtistAdapter.ArtistViewHolder) grid.findViewHolderForAdapterPosition(0);
        ArtistAdapter.ArtistViewHolder last = (ArtistAdapter.ArtistViewHolder) grid.findViewHolderForAdapterPosition(3);
        // The grid shrinks to its first row: the second row's cells leave the screen, pictures kept.
        grid.getLayoutParams().height = first.itemView.getHeight();
        grid.requestLayout();
        // The fourth cell has no holder at its position once it is off screen, yet its picture is
        // still set.
        await(() -> grid.findViewHolderForAdapterPosition(3) == null);
        assertNotNull(last.imageView.getDrawable());

        main.bottomNavigationView.findViewById(R.id.navigation_genres).performClick();
        // Genres is page index 2 of the view pager.
        await(() -> main.viewPager.getCurrentItem() == 2);
        // Leaving the tab clears the picture of the off-screen cell only; the on-screen cell keeps
        // its own.
        assertNull(last.imageView.getDrawable());
        assertNotNull(first.imageView.getDrawable());
    }

    @Test
    public void recreatedTabsKeepTheirRegion() throws Exception {
        ActivityController<MainActivity> controller = launch(MainActivity.class, null);
        ((MyApplication) RuntimeEnvironment.getApplication()).countryCode = "JP";
        controller.recreate();
        MainActivity main = controller.get();
        // After recreate the tabs still report the region they were first made with, not the
        // application's new code, and show the same first items.
        assertEquals("US", page(main, RegionGridFragment.class).regionCode);
        assertEquals("Luna Rivers", page(main, RegionGridFragment.class).adapter.items.get(0).name);
        assertEquals("US", page(main, GenresFragment.class).regionCode);
        assertEquals("Hit Parade FM", page(main, RadioFragment.class).adapter.items.get(0).title);
    }

    @Test
    public void genresTabOpensEmpty() throws Exception {
        MainActivity main = launch(MainActivity.class, null).get();
        main.bottomNavigationView.findViewById(R.id.navigation_genres).performClick();
        await(() -> main.viewPager.getCurrentItem() == 2);
        GenresFragment tab = page(main, GenresFragment.class);
        // The list view is shown even with no saved genres; its adapter holds none.
        assertEquals(View.VISIBLE, tab.rootView.findViewById(R.id.genres_recycler).getVisibility());
        assertEquals(0, tab.adapter.getItemCount());
    }

    @Test
    public void genreScreenLoadsThatGenresList() throws Exception {
        // A saved genre, stored as GenresFragment builds its bean: the list id from genrePlaylistId.
        ContentValues row = new ContentValues();
        row.put("name", "Jazz");
        // Stored with the same id the app derives for that name, so the screen loads the list a
        // genre saved by the app would.
        row.put("playlist_id", AppUtils.genrePlaylistId(RuntimeEnvironment.getApplication(), "Jazz"));
        SQLiteDatabase db = new MusicDatabaseHelper(RuntimeEnvironment.getApplication(), "collection_database").getWritableDatabase();
        db.insert("genres_table", null, row);
        db.close();
        MainActivity main = launch(MainActivity.class, null).get();
        RecyclerView genres = page(main, FavoritesFragment.class).rootView.findViewById(R.id.genres_list);
        // The row must be laid out and show its picture before it is tapped.
        await(() -> genres.findViewHolderForAdapterPosition(0) != null
                && ((GenresAdapter.Holder) genres.findViewHolderForAdapterPosition(0)).image.getDrawable() != null);

        GenresPlaylistActivity genre = open(main, genres, 0, GenresPlaylistActivity.class);
        // Three videos load for this genre, and below the first title is checked exactly.
        await(() -> genre.getVideoList().size() == 3);
        assertEquals("Jazz", genre.mTvTitle.getText().toString());
        assertEquals("Kenji Sato - Tokyo Midnight Jazz", genre.getVideoList().get(0).title);
    }
}
