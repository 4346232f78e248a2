/*
 * Turns the online "ef" config into AppAd objects and shares them through static fields that the
 * ad controller reads. loadFromConfig always does its work on a background thread, since icons may
 * be downloaded; it builds a new list, then swaps it into enterApps under the class lock together
 * with the fallback flag and the loaded marker. Message 12 to the caller's handler announces the
 * end of the load. Icons come from three sources, cheapest first.
 */
package com.music.hero.free.music;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The promoted apps from the online config: enterApps for the startup promotion dialog (from
 * "ef"), exitApps for the exit dialog (from "bb", filled by AdController).
 *
 * "ef" is JSON: {"fallback": 1 to show the interstitial when no app is left to promote,
 * "ad0".."ad9": {"a2": package, "img": icon URL, "title", "content", "ok", "cancel": dialog texts}}.
 */
public class AppAdManager {
    public static final AppAdManager INSTANCE = new AppAdManager();
    /**
     * Set true after any parse attempt, including one whose JSON was invalid.
     */
    public static boolean configLoaded = false;
    public static boolean exitDialogEnabled = true;
    public static boolean interstitialFallback = false;
    public static ArrayList<AppAd> enterApps = new ArrayList<>();
    public static ArrayList<AppAd> exitApps = new ArrayList<>();
    /** The "ef" text last loaded. */
    public static String cachedResult;

    public static AppAdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Parses ef into enterApps (fetching icons, so off the main thread), marks the config loaded
     * and sends message 12 so the controller runs its startup check.
     */
    public void loadFromConfig(final Activity activity, final String ef, final Handler handler) {
        // Called on the main thread, it starts itself again on a new thread and returns at once;
        // the nested call sees a non-main looper and goes on.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    loadFromConfig(activity, ef, handler);
                }
            }).start();
            return;
        }
        ArrayList<AppAd> found = new ArrayList<>();
        boolean fallback = false;
        try {
            JSONObject object = new JSONObject(ef);
            // Only the value 1 turns fallback on; a missing key or any other value leaves it off.
            fallback = object.optInt("fallback", 0) == 1;
            // Created here if needed, so loadIcon can rely on an instance existing.
            if (IconCache.instance == null) {
                IconCache.instance = new IconCache(activity);
            }
            // Slots ad0 to ad9 are read in order, so gaps are allowed: ad0 and ad3 alone give two
            // apps, and the list follows slot order.
            for (int i = 0; i < 10; i++) {
                JSONObject item = object.optJSONObject("ad" + i);
                // An entry with no package can be neither promoted nor opened, so it is skipped.
                if (item == null || item.optString("a2").isEmpty()) {
                    continue;
                }
                String pkg = item.optString("a2");
                found.add(new AppAd(item.optString("title"), item.optString("content"), pkg,
                        loadIcon(activity, pkg, item.optString("img")), item.optString("ok"), item.optString("cancel")));
            }
        } catch (JSONException e) {
            // Only the top-level parse can throw, since the opt getters return defaults; invalid
            // JSON therefore leaves found empty and fallback false, and that is stored as the
            // result.
            e.printStackTrace();
        }
        // The list is built outside the lock and swapped in under it, so the lock is held for the
        // copy only, never during downloads.
        synchronized (AppAdManager.class) {
            enterApps.clear();
            enterApps.addAll(found);
            interstitialFallback = fallback;
            cachedResult = ef;
            configLoaded = true;
        }
        // Sent from the worker thread; the handler runs the startup check on its own looper.
        handler.sendEmptyMessage(12);
    }

    /** The bundled drawable, else the cached icon, else the downloaded one (null when none). */
    private static Bitmap loadIcon(Activity activity, String pkg, String url) {
        // Dots in the package become underscores to form a resource name: a.b.c looks up the
        // drawable a_b_c.
        int id = activity.getResources().getIdentifier(pkg.replace(".", "_"), "drawable", activity.getPackageName());
        if (id != 0) {
            return BitmapFactory.decodeResource(activity.getResources(), id);
        }
        IconCache cache = IconCache.instance;
        if (cache.contains(pkg)) {
            return cache.get(pkg);
        }
        if (url == null || url.isEmpty()) {
            return null;
        }
        // A blocking download, which is why the whole load runs off the main thread.
        byte[] bytes = Downloader.fetch(activity, url);
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        // The raw bytes are cached under the package, so later loads skip the download.
        cache.put(pkg, bytes);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
