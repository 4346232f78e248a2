/*
 * Tests MusicDatabaseHelper against real SQLite files under Robolectric. It covers folder
 * creation, item counts and ordering, playlist paging by offset and limit, and removal and
 * membership kept per playlist. A third test upgrades a hand-built version 3 database, where radio
 * rows are rebuilt from the app's current radio list and a sticky EventBus message is posted. The
 * helper is constructed per test instance, and the tests assume each database file starts with
 * only what the helper itself creates.
 */
package com.music.hero.free.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.music.hero.free.music.bean.FolderBean;
import com.music.hero.free.music.bean.MsgBean;
import com.music.hero.free.music.bean.RadioBean;
import com.music.hero.free.music.bean.VideoBean;
import com.music.hero.free.music.global.MyApplication;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MusicDatabaseHelperTest {
    /**
     * The tests need MyApplication's countryCode and its string resources, so the Robolectric
     * application is cast to it.
     */
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    private final MusicDatabaseHelper helper = new MusicDatabaseHelper(app, "collection_database");

    /**
     * Gives each n a distinct bean: id "v" + n, title "Title " + n, and n as the last argument,
     * which is read back as viewCount.
     */
    private static VideoBean video(int n) {
        return new VideoBean("v" + n, "Title " + n, "About " + n, "https://cdn.example/img/v" + n + ".jpg", "Channel", "PT3M", n);
    }

    @Test
    public void foldersAreCreatedCountedAndListedNewestFirst() {
        helper.insertFolder("Road trip");
        assertTrue(helper.folderExists("Road trip"));
        assertFalse(helper.folderExists("Gym"));
        // Counts change by a signed delta: 3 then -1 leaves 2.
        helper.addFolderItems("Road trip", 3);
        helper.addFolderItems("Road trip", -1);

        ArrayList<FolderBean> folders = helper.getFolders();
        // Folders are listed newest first, so the folder just created comes first.
        assertEquals("Road trip", folders.get(0).name);
        assertEquals(2, folders.get(0).itemCount);
        // The default playlist folder comes last, so it already exists before any insert here and
        // is the oldest row.
        assertEquals(app.getString(R.string.playlist), folders.get(folders.size() - 1).name);
    }

    @Test
    public void playlistVideosFollowTheOffsetAndLimitRule() {
        for (int n = 0; n < 10; n++) {
            // Ten videos v0 to v9 in insertion order; "Other" holds v99 to show that lists are
            // kept apart.
            helper.insertVideoIntoPlaylist("Mix", video(n));
        }
        helper.insertVideoIntoPlaylist("Other", video(99));

        // Offset 4, limit 3 returns v4, v5 and v6, in insertion order rather than newest first.
        ArrayList<VideoBean> page = helper.getPlaylistVideos("Mix", 4, 3);
        assertEquals(3, page.size());
        assertEquals("v4", page.get(0).id);
        assertEquals("Title 6", page.get(2).title);
        assertEquals(6, page.get(2).viewCount);
        // A limit of -1 means no limit: 10 rows minus offset 4 leaves 6.
        assertEquals(6, helper.getPlaylistVideos("Mix", 4, -1).size());
        // A limit of 0 returns nothing, and an offset at the end (10) returns an empty list rather
        // than failing.
        assertEquals(0, helper.getPlaylistVideos("Mix", 4, 0).size());
        assertEquals(0, helper.getPlaylistVideos("Mix", 10, -1).size());

        assertTrue(helper.isVideoInPlaylist("Mix", video(5)));
        // Removal is scoped to the named playlist, so v99 in "Other" stays, and "Mix" drops from
        // 10 to 9.
        helper.removeVideoFromPlaylist("Mix", video(5));
        assertFalse(helper.isVideoInPlaylist("Mix", video(5)));
        assertTrue(helper.isVideoInPlaylist("Other", video(99)));
        assertEquals(9, helper.getPlaylistVideos("Mix", 0, -1).size());
    }

    @Test
    public void upgradeFromVersionThreeKeepsOnlyTheRadiosOfTheCurrentList() {
        // A version 3 database: its radio_table has no radio_id column.
        app.deleteDatabase("old_database");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("old_database"), null);
        old.execSQL("CREATE TABLE radio_table(_id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR, radio_thumb_url VARCHAR, radio_audio_url VARCHAR)");
        // Old rows are matched to this list by audio URL, so the test uses the same country code
        // the app would.
        ArrayList<RadioBean> current = AppUtils.getRadioList(app, app.countryCode);
        // The rows are inserted as current[1], then a URL missing from the list, then current[0];
        // their names and thumbnails differ from the current entries.
        insertOldRadio(old, "Old name", current.get(1).audioUrl);
        insertOldRadio(old, "Gone", "https://cdn.example/radio/stream/closed");
        insertOldRadio(old, "Old first", current.get(0).audioUrl);
        // The file is stamped as version 3, so opening it through the helper runs the upgrade from
        // 3.
        old.setVersion(3);
        old.close();
        // Sticky events from earlier tests are cleared so the message read below comes from this
        // upgrade.
        EventBus.getDefault().removeAllStickyEvents();

        MusicDatabaseHelper upgraded = new MusicDatabaseHelper(app, "old_database");
        // getReadableDatabase opens the file and runs the upgrade before the query.
        ArrayList<RadioBean> radios = upgraded.queryRadios(upgraded.getReadableDatabase(), true);

        // Rows come back newest first, and each is the current list's entry, not the old row.
        assertEquals(2, radios.size());
        // The current[0] row was inserted last, so it comes first; the "Gone" row is dropped
        // because its URL is not in the current list.
        assertEquals(current.get(0).id, radios.get(0).id);
        assertEquals(current.get(0).title, radios.get(0).title);
        assertEquals(current.get(1).thumbUrl, radios.get(1).thumbUrl);
        MsgBean notice = EventBus.getDefault().getStickyEvent(MsgBean.class);
        assertEquals("upgradeRadioTable", notice.msg);
    }

    /**
     * Fills only the version 3 columns; the AUTOINCREMENT _id records insertion order, which the
     * newest-first check depends on.
     */
    private static void insertOldRadio(SQLiteDatabase db, String name, String audioUrl) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("radio_thumb_url", "https://cdn.example/old.png");
        values.put("radio_audio_url", audioUrl);
        db.insert("radio_table", null, values);
    }
}
