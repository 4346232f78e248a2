/*
 * Drives the favorites tab of a MainActivity started through AppDriver. Folders and folder videos
 * are seeded directly into the collection_database tables with MusicDatabaseHelper before launch.
 * The test registers on the default EventBus so every MsgBean posted lands in posted, where last
 * finds the newest one with a given name; tests also post messages themselves to drive the tab.
 * Dialogs are reached through ShadowDialog's latest dialog and their rows by fixed index. Screens
 * and services are read from the shadows' started-intent queues. Every folder-list check expects
 * the all-videos entry first, ahead of the stored folders.
 */
package com.music.hero.free.music;

import static com.music.hero.free.music.AppDriver.idle;
import static com.music.hero.free.music.AppDriver.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.music.hero.contentserver.ContentServer;
import com.music.hero.free.music.bean.ArtistBean;
import com.music.hero.free.music.bean.ChannelBean;
import com.music.hero.free.music.bean.FolderBean;
import com.music.hero.free.music.bean.GenresBean;
import com.music.hero.free.music.bean.MsgBean;
import com.music.hero.free.music.bean.PlaylistBean;
import com.music.hero.free.music.bean.RadioBean;
import com.music.hero.free.music.bean.VideoBean;
import com.music.hero.free.music.service.RadioService;
import com.music.hero.free.music.service.VideoService;
import com.music.hero.free.music.ui.activity.ArtistPlaylistActivity;
import com.music.hero.free.music.ui.activity.ChannelPlaylistActivity;
import com.music.hero.free.music.ui.activity.FavoritePlaylistActivity;
import com.music.hero.free.music.ui.activity.GenresPlaylistActivity;
import com.music.hero.free.music.ui.activity.MainActivity;
import com.music.hero.free.music.ui.activity.PlaylistPlaylistActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The favorites tab, the folder menu and the folder screen, from MainActivity's start. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    private final android.app.Application app = RuntimeEnvironment.getApplication();
    /**
     * Opens the same database name the app reads, so rows inserted here show up in the launched
     * tab.
     */
    private final MusicDatabaseHelper db = new MusicDatabaseHelper(app, "collection_database");
    /**
     * Label of the built-in entry that heads the folder list and that a new folder may not reuse.
     */
    private final String allVideos = app.getString(R.string.title_all_videos);
    /**
     * Filled by onMsg during a test, in posting order.
     */
    private final List<MsgBean> posted = new ArrayList<>();
    private MainActivity main;
    private FavoritesFragment tab;

    /**
     * With no thread mode given, EventBus calls this on the posting thread, so posted is up to
     * date as soon as post returns.
     */
    @Subscribe
    public void onMsg(MsgBean msg) {
        posted.add(msg);
    }

    @Before
    public void start() throws Exception {
        ContentServer.start();
        // Registering needs this class's Subscribe method; the After method unregisters so the bus
        // does not keep earlier test instances.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    private void launch() {
        // Some tests launch twice, which replaces main and tab while the earlier activity stays
        // alive until finished.
        main = AppDriver.startMain();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FavoritesFragment) {
                tab = (FavoritesFragment) f;
            }
        }
    }

    /**
     * Writes straight to folder_table with a zero item count; create_time decides the default
     * order, newest first.
     */
    private void folder(String name, long createTime) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("item_count", 0);
        values.put("create_time", createTime);
        SQLiteDatabase w = db.getWritableDatabase();
        w.insert("folder_table", null, values);
        w.close();
    }

    private List<String> shownFolders() {
        List<String> names = new ArrayList<>();
        // Stops at the adapter's count rather than the folder list's size, so a collapsed list
        // reports only the rows it shows.
        for (int i = 0; i < tab.folderAdapter.getItemCount(); i++) {
            names.add(tab.folderAdapter.folders.get(i).name);
        }
        return names;
    }

    private static VideoBean video(String id) {
        return new VideoBean(id, "Song " + id, "About", "https://i.ytimg.com/vi/" + id + "/hqdefault.jpg", "Luna Rivers", "PT3M", 1);
    }

    private void addVideo(String folder, VideoBean v) {
        // The video row and the folder's item_count are stored separately, so both are updated to
        // match what the app shows.
        db.insertVideoIntoPlaylist(folder, v);
        db.addFolderItems(folder, 1);
    }

    @Test
    public void foldersShowAllVideosFirstThenNewestAndExpandOnMore() {
        folder("Old", 1000);
        folder("Newest", 3000);
        folder("Middle", 2000);
        launch();
        // Collapsed, the list shows the all-videos entry and the two newest folders; Old, created
        // at 1000, appears only after more is clicked.
        assertEquals(List.of(allVideos, "Newest", "Middle"), shownFolders());
        View more = tab.rootView.findViewById(R.id.folder_more);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        assertEquals(List.of(allVideos, "Newest", "Middle", "Old"), shownFolders());
        assertTrue(tab.showAllToggle.isChecked());
        tab.showAllToggle.performClick();
        // Switching the toggle off collapses the list back to three rows.
        assertEquals(3, tab.folderAdapter.getItemCount());
    }

    @Test
    public void aRecreatedTabViewListsTheFoldersAsTheyWereExpanded() {
        folder("Old", 1000);
        folder("Newest", 3000);
        folder("Middle", 2000);
        launch();
        tab.rootView.findViewById(R.id.folder_more).performClick();
        // The pager detaches the page and attaches it again, which rebuilds the tab's view.
        ViewPager pager = main.viewPager;
        // Index 4 is the favorites page; each finishUpdate commits the fragment transaction the
        // adapter opened for the detach or attach.
        FragmentPagerAdapterImpl pages = (FragmentPagerAdapterImpl) pager.getAdapter();
        pages.destroyItem(pager, 4, tab);
        pages.finishUpdate(pager);
        pages.instantiateItem(pager, 4);
        pages.finishUpdate(pager);
        idle();

        RecyclerView folders = tab.rootView.findViewById(R.id.folder_list);
        // The rebuilt list must be given the same adapter and a layout manager, and it must keep
        // the expanded state.
        assertTrue(folders.getAdapter() == tab.folderAdapter);
        assertTrue(folders.getLayoutManager() instanceof LinearLayoutManager);
        assertEquals(List.of(allVideos, "Newest", "Middle", "Old"), shownFolders());
        assertTrue(tab.showAllToggle.isChecked());
    }

    @Test
    public void sortPopupStoresTheOrderRelabelsAndSortsBothWays() {
        folder("b-second", 3000);
        folder("a-first", 2000);
        folder("c-third", 1000);
        launch();
        // Expands first so all three folders are listed for the order checks.
        tab.showAllToggle.performClick();
        TextView label = tab.rootView.findViewById(R.id.order_desc);
        assertEquals(app.getString(R.string.date_modified), label.getText().toString());

        label.performClick();
        idle();
        assertTrue(tab.sortPopup.isShowing());
        // Item 1 of the popup is name order, stored as 1 under favoriteOrder, where 0 is date
        // modified.
        tab.sortPopup.getListView().performItemClick(null, 1, 1);
        idle();
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("favoriteOrder", 0));
        assertEquals(app.getString(R.string.name), label.getText().toString());
        // Name order sorts a, b, c, while the all-videos entry stays first.
        assertEquals(List.of(allVideos, "a-first", "b-second", "c-third"), shownFolders());

        // A fresh launch must read the stored order back and show the name label and order again.
        launch();
        tab.showAllToggle.performClick();
        label = tab.rootView.findViewById(R.id.order_desc);
        assertEquals(app.getString(R.string.name), label.getText().toString());
        assertEquals(List.of(allVideos, "a-first", "b-second", "c-third"), shownFolders());
        label.performClick();
        idle();
        tab.sortPopup.getListView().performItemClick(null, 0, 0);
        idle();
        assertEquals(app.getString(R.string.date_modified), label.getText().toString());
        // Date order is newest first: b-second at 3000, a-first at 2000, c-third at 1000.
        assertEquals(List.of(allVideos, "b-second", "a-first", "c-third"), shownFolders());
    }

    @Test
    public void newFolderRefusesEmptyAndExistingNamesThenShowsTheNewOne() {
        launch();
        tab.rootView.findViewById(R.id.folder_edit).performClick();
        idle();
        AlertDialogCompat dialog = (AlertDialogCompat) ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.edittextdialogselectionname);
        // Blank input is refused as empty, and the all-videos label is refused as an existing
        // name, leaving the dialog open.
        input.setText("  ");
        dialog.positiveButton.performClick();
        assertEquals(app.getString(R.string.please_enter_input), ShadowToast.getTextOfLatestToast());
        input.setText(allVideos);
        dialog.positiveButton.performClick();
        assertEquals(app.getString(R.string.folder_already_exists), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // Surrounding spaces are dropped, so the folder is stored as Gym.
        input.setText(" Gym ");
        dialog.positiveButton.performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(db.folderExists("Gym"));
        assertEquals(List.of(allVideos, "Gym"), shownFolders());
    }

    @Test
    public void folderMenuRenamesTheFolderAndItsVideosAndAddsThemToTheQueue() {
        folder("Road", 1000);
        addVideo("Road", video("EMnY9tlicZL"));
        launch();
        tapMoreOfRow(0);
        // Row 0 is the all-videos entry, whose menu hides the rename row; a stored folder's menu
        // shows it.
        assertEquals(View.GONE, ((FolderDialog) ShadowDialog.getLatestDialog()).rows[2].getVisibility());
        tapMoreOfRow(1);
        FolderDialog menu = (FolderDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, menu.rows[2].getVisibility());
        menu.rows[0].performClick();
        // The first menu row posts addToQueue with the folder's videos as a list of VideoBean.
        MsgBean queued = last("addToQueue");
        assertEquals("EMnY9tlicZL", ((List<VideoBean>) queued.obj).get(0).id);

        tapMoreOfRow(1);
        ((FolderDialog) ShadowDialog.getLatestDialog()).rows[2].performClick();
        idle();
        AlertDialogCompat rename = (AlertDialogCompat) ShadowDialog.getLatestDialog();
        EditText input = rename.findViewById(R.id.edittextdialogselectionname);
        // The rename dialog starts filled with the current name.
        assertEquals("Road", input.getText().toString());
        input.setText("Trip");
        rename.positiveButton.performClick();
        idle();
        assertTrue(db.folderExists("Trip"));
        assertFalse(db.folderExists("Road"));
        // Renaming moves the folder's video along with it, so Trip lists the one video added under
        // Road.
        assertEquals(1, db.getPlaylistVideos("Trip", 0, -1).size());
        assertEquals(List.of(allVideos, "Trip"), shownFolders());

        RecyclerView queue = new RecyclerView(app);
        queue.setLayoutManager(new LinearLayoutManager(app));
        VideoBean queued2 = video("hCUJwnHBdHI");
        // A standalone list with VideoQueueAdapter checks the queue row menu, whose fourth row
        // posts removeFromQueue with that row's video and closes the menu.
        queue.setAdapter(new VideoQueueAdapter(app, new ArrayList<>(List.of(video("EMnY9tlicZL"), queued2))));
        ((VideoQueueAdapter.VideoViewHolder) queue.getChildViewHolder(AppDriver.row(queue, 1))).moreButton.performClick();
        FolderDialog queueMenu = (FolderDialog) ShadowDialog.getLatestDialog();
        queueMenu.rows[3].performClick();
        assertEquals(queued2, last("removeFromQueue").obj);
        assertFalse(queueMenu.isShowing());
    }

    private void tapMoreOfRow(int position) {
        RecyclerView list = tab.folderRecycler;
        // The tap starts the folder screen, and that intent is popped so later reads of the queue
        // do not see it.
        tapRow(list, position);
        shadowOf(main).getNextStartedActivity();
        ((FolderAdapter.FolderViewHolder) list.findViewHolderForAdapterPosition(position)).moreView.performClick();
        idle();
    }

    private MsgBean last(String msg) {
        // Searching from the end returns the most recent message with that name.
        for (int i = posted.size() - 1; i >= 0; i--) {
            if (posted.get(i).msg.equals(msg)) {
                return posted.get(i);
            }
        }
        throw new AssertionError("no " + msg + " posted");
    }

    @Test
    public void folderScreenListsRemovesAndPlaysTheFolderVideos() {
        folder("Road", 1000);
        addVideo("Road", video("EMnY9tlicZL"));
        addVideo("Road", video("hCUJwnHBdHI"));
        launch();
        // Row 1 is the first stored folder, since row 0 is the all-videos entry.
        tapRow(tab.folderRecycler, 1);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(FavoritePlaylistActivity.class.getName(), open.getComponent().getClassName());
        FavoritePlaylistActivity screen = Robolectric.buildActivity(FavoritePlaylistActivity.class, open).setup().get();
        idle();
        assertEquals("Road", screen.mTvTitle.getText().toString());
        // The count text is the number followed directly by the items string, with no space.
        assertEquals("2" + app.getString(R.string.items), screen.mTvItemCount.getText().toString());

        RecyclerView list = screen.mRvPlaylistItem;
        tapRow(list, 1);
        Intent play = shadowOf(app).getNextStartedService();
        assertEquals(VideoService.class.getName(), play.getComponent().getClassName());
        // Tapping the second video starts VideoService at position 1.
        assertEquals(1, play.getIntExtra("VIDEO_POS", -1));
        screen.mIbtnPlayAll.performClick();
        idle();
        assertEquals(VideoService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        ((VideoAdapter.VideoViewHolder) list.findViewHolderForAdapterPosition(0)).moreButton.performClick();
        idle();
        FolderDialog menu = (FolderDialog) ShadowDialog.getLatestDialog();
        // The fifth menu row removes the video from the folder, so the screen's list, its count,
        // the stored item_count, the database rows and the tab's folder row all drop to one.
        menu.rows[4].performClick();
        idle();
        assertEquals(1, screen.adapter.videos.size());
        assertEquals("1" + app.getString(R.string.items), screen.mTvItemCount.getText().toString());
        assertEquals(1, folderNamed("Road").itemCount);
        assertEquals(1, db.getPlaylistVideos("Road", 0, -1).size());
        assertEquals("1", ((TextView) AppDriver.row(tab.folderRecycler, 1).findViewById(R.id.countView)).getText().toString());

        // A built but unstarted VideoService, given this test's database, serves as the dialog's
        // context, in the player's place.
        VideoService player = Robolectric.buildService(VideoService.class).get();
        player.collectionDb = db;
        VideoBean saved = video("yvNLVlRXFwF");
        AddToPlaylistDialog add = new AddToPlaylistDialog(player, saved);
        add.initViews();
        add.show();
        int road = 0;
        // The position of Road in the dialog's list depends on its order, so it is looked up by
        // name; the loop runs past the end if Road is missing.
        while (!add.folders.get(road).name.equals("Road")) {
            road++;
        }
        AppDriver.row((RecyclerView) add.dialog.builder.customView, road).performClick();
        add.dialog.positiveButton.performClick();
        idle();
        // Adding through the dialog appends the video to the already open folder screen and raises
        // its count to two.
        assertEquals(saved, screen.adapter.videos.get(1));
        assertEquals("2" + app.getString(R.string.items), screen.mTvItemCount.getText().toString());

        // Iterates over a copy, because each removal message changes adapter.videos.
        for (VideoBean v : new ArrayList<>(screen.adapter.videos)) {
            EventBus.getDefault().post(new MsgBean("removeFromPlaylist", v));
        }
        idle();
        // Once the folder is empty, the screen collapses its app bar to height 0 and the stored
        // count reaches 0.
        assertEquals(0, screen.mAppBarLayout.getLayoutParams().height);
        assertEquals(0, folderNamed("Road").itemCount);
    }

    private FolderBean folderNamed(String name) {
        for (FolderBean f : db.getFolders()) {
            if (f.name.equals(name)) {
                return f;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void rowsFollowTheAddAndRemoveMessagesAndOpenTheirScreens() {
        launch();
        EventBus bus = EventBus.getDefault();
        bus.post(new MsgBean("addArtist", new ArtistBean("Luna Rivers")));
        bus.post(new MsgBean("addGenres", new GenresBean("Pop", "PLoQLgk9uhxEQccW3DrfrxKD3OVvSSHQet", null)));
        bus.post(new MsgBean("addPlaylist", new PlaylistBean("PLN9RkEOneP8Tkwf_FezjRrNoajCJceb9s", "Top", null, "8")));
        // The radio is the first entry of the list for the application's country.
        RadioBean radio = AppUtils.getRadioList(app, ((com.music.hero.free.music.global.MyApplication) app).countryCode).get(0);
        bus.post(new MsgBean("addRadio", radio));
        Intent channelScreen = new Intent(app, ChannelPlaylistActivity.class)
                .putExtra("CHANNEL_BEAN", new ChannelBean("UCDxagO7N44YsGURr3kswKVz", "Luna Rivers", 5, null));
        ChannelPlaylistActivity channel = Robolectric.buildActivity(ChannelPlaylistActivity.class, channelScreen).setup().get();
        // The channel is added through the channel screen's subscribe button rather than by a
        // message.
        channel.mBtnSubscribe.performClick();
        idle();
        assertEquals("Luna Rivers", tab.channelAdapter.items.get(0).title);
        channel.finish();
        View root = tab.rootView;
        tapRow((RecyclerView) root.findViewById(R.id.artist_list), 0);
        assertEquals(ArtistPlaylistActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tapRow((RecyclerView) root.findViewById(R.id.genres_list), 0);
        assertEquals(GenresPlaylistActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tapRow((RecyclerView) root.findViewById(R.id.channel_list), 0);
        assertEquals(ChannelPlaylistActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tapRow((RecyclerView) root.findViewById(R.id.playlist_list), 0);
        assertEquals(PlaylistPlaylistActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tapRow((RecyclerView) root.findViewById(R.id.radio_list), 0);
        // A radio row starts RadioService instead of opening a screen.
        assertEquals(RadioService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        FavoritesFragment first = tab;
        launch();
        // The second launch lists the channel again, so the subscription outlasts the first
        // activity.
        assertEquals("Luna Rivers", tab.channelAdapter.items.get(0).title);
        first.getActivity().finish();
        bus.post(new MsgBean("removeArtist", new ArtistBean("Luna Rivers")));
        // Removal messages carry only matching fields: a genre with another id still removes Pop,
        // and the channel and playlist go by id with an empty title.
        bus.post(new MsgBean("removeGenres", new GenresBean("Pop", "x", null)));
        bus.post(new MsgBean("removeChannel", new ChannelBean("UCDxagO7N44YsGURr3kswKVz", "", 0, null)));
        bus.post(new MsgBean("removePlaylist", new PlaylistBean("PLN9RkEOneP8Tkwf_FezjRrNoajCJceb9s", "", null, "0")));
        bus.post(new MsgBean("removeRadio", radio));
        idle();
        assertEquals(0, tab.artistAdapter.getItemCount() + tab.genresAdapter.getItemCount() + tab.channelAdapter.getItemCount()
                + tab.playlistAdapter.getItemCount() + tab.radioAdapter.getItemCount());

        folder("Later", 5000);
        // A folder inserted directly appears only after editFavorite makes the tab reload its
        // folders.
        bus.post(new MsgBean("editFavorite", null));
        idle();
        assertEquals(List.of(allVideos, "Later"), shownFolders());
    }
}
