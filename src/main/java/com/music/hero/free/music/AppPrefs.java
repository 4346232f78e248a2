/*
 * Gathers static helpers around one SharedPreferences file, analytics events and Play store
 * intents. init caches the app name and package name in static fields, and prepare fills them
 * lazily for callers that may run before init. Reads and writes go through prefs, which looks the
 * file up by name on every call.
 */
package com.music.hero.free.music;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.umeng.analytics.MobclickAgent;

/**
 * The app's settings in the "_preference_" file, and facts about the app that the ads and rating
 * code show.
 */
public class AppPrefs {
    public static final String PREF_FILE = "_preference_";
    public static String appName;
    public static String packageName;

    public static void init(Context context) {
        appName = context.getString(R.string.app_name);
        packageName = context.getPackageName();
    }

    /** Makes sure the app facts are set before the ad code reads them. */
    public static void prepare(Context context) {
        // Either field missing runs init again, which sets both.
        if (appName == null || packageName == null) {
            init(context);
        }
    }

    public static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE keeps the file to this app.
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // commit writes synchronously and blocks the calling thread until the write is done,
        // unlike apply.
        prefs(context).edit().putBoolean(key, value).commit();
    }

    /** Sends an analytics event with its label (Umeng). */
    public static void logEvent(Context context, String event, String label) {
        MobclickAgent.onEvent(context, event, label);
    }

    /** Ads and promotions are allowed; kept as the one place that would switch them off. */
    public static boolean isAdAllowed(Context context) {
        return true;
    }

    public static boolean isInstalled(Context context, String pkg) {
        // A null or empty name counts as not installed, without asking the package manager.
        if (pkg == null || pkg.isEmpty()) {
            return false;
        }
        try {
            // Flags 0: only the package's existence matters, so no extra package data is asked
            // for.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The rate prompt makes sense only where a store app can take the rating. */
    public static boolean canShowRate(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        return context.getPackageManager().resolveActivity(intent, 0) != null;
    }

    /** Opens this app's store page, where the user can rate it. */
    public static void rateApp(Context context) {
        openMarket(context, context.getPackageName());
    }

    /** Opens the store page of a package, in the store app or else on the web. */
    public static void openMarket(Context context, String pkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        // NEW_TASK lets a context that is not an activity, such as the application or a service,
        // start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The same intent is reused with a web URL, so the flag stays; if no app can open that
            // either, nothing happens.
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }

    /** Opens the store app itself, or else the store on the web. */
    public static void openStore(Context context) {
        // com.android.vending is the Play Store's package; the result is null when it is missing
        // or has no launcher entry.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.android.vending");
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps"));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /** The id of an app resource looked up by name: a drawable, else an anim; 0 when none. */
    public static int getResId(Context context, String name) {
        // A drawable wins when both resource types share the name.
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (id == 0) {
            id = context.getResources().getIdentifier(name, "anim", context.getPackageName());
        }
        return id;
    }
}
