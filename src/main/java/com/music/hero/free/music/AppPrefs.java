package com.music.hero.free.music;

import android.content.Context;

/**
 * The app's settings in the "_preference_" file, and facts about the app that the ads and rating
 * code show.
 */
public class AppPrefs {
    public static String appName;
    public static String packageName;

    public static void init(Context context) {
        appName = context.getString(R.string.app_name);
        packageName = context.getPackageName();
    }
}
