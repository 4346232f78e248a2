/*
 * Checks the region MyApplication resolves from the SIM country, and checks that its default
 * folder is created only once. Robolectric creates the application and runs onCreate before each
 * test, so the first assertions see the default SIM. Each later onCreate call, made after the
 * shadow TelephonyManager's SIM country is changed, resolves the region again on the same
 * instance. It also writes into the same database, which lets the folder count show whether the
 * default folder was added twice.
 */
package com.music.hero.free.music.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.music.hero.free.music.MusicDatabaseHelper;
import com.music.hero.free.music.R;
import com.music.hero.free.music.bean.FolderBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startResolvesCountryAndCreatesTheDefaultFolderOnce() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertEquals("US", app.countryCode);
        assertFalse(app.isChina);

        // A second start, now with a Chinese SIM, must not add the default folder again.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("cn");
        // A cn SIM resolves to TW with isChina set, not to CN.
        app.onCreate();
        assertEquals("TW", app.countryCode);
        assertTrue(app.isChina);

        // Reads the folders back through the same database name the app uses. Exactly one folder
        // must exist, named with the playlist string.
        ArrayList<FolderBean> folders = new MusicDatabaseHelper(app, "collection_database").getFolders();
        assertEquals(1, folders.size());
        assertEquals(app.getString(R.string.playlist), folders.get(0).name);
    }

    @Test
    public void koreanSimUsesTheGlobalRegion() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("kr");
        // A kr SIM falls into the GLOBAL region, with isChina left false.
        app.onCreate();
        assertEquals("GLOBAL", app.countryCode);
        assertFalse(app.isChina);
    }
}
