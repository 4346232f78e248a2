/*
 * Runs process-wide setup when the app starts: the ads and analytics SDKs, a normalized country
 * code, the default playlist folder, font replacement and the static state of ApiKeyRotator. It
 * also registers itself for activity lifecycle callbacks and uses them to keep a static count of
 * resumed activities. MultiDex is installed in attachBaseContext, before onCreate runs any of
 * this.
 */
package com.music.hero.free.music.global;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.google.android.gms.ads.MobileAds;
import com.music.hero.free.music.ApiKeyRotator;
import com.music.hero.free.music.AppUtils;
import com.music.hero.free.music.FontOverrider;
import com.music.hero.free.music.MusicDatabaseHelper;
import com.music.hero.free.music.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.util.Locale;
import java.util.Random;

public class MyApplication
        extends Application
        implements Application.ActivityLifecycleCallbacks {
    /**
     * Net count of resumed activities: onActivityResumed increments it and onActivityPaused
     * decrements it, so it drops back to 0 once every resumed activity has paused.
     */
    public static int activityCount;
    public static boolean isFirstLaunch = true;
    public static long lastActivityTime;
    public static int startedActivityCount;
    public String countryCode;
    public boolean isChina;

    /**
     * Restarts ApiKeyRotator's request counter without touching the chosen key index.
     */
    public static void resetStatics() {
        ApiKeyRotator.requestCount = 0;
    }

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        MultiDex.install(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        activityCount = activityCount - 1;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        activityCount = activityCount + 1;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(this.getApplicationContext());
        // 友盟统计
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Google", UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        TelephonyManager telephonyManager =
                ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
        // The country comes from the SIM first, then the default locale, then US. For example, no
        // SIM country and a de_DE locale give DE, and a SIM country of cn gives CN.
        this.countryCode = telephonyManager.getSimCountryIso().toUpperCase();
        String country;
        if (TextUtils.isEmpty(this.countryCode)) {
            country = Locale.getDefault().getCountry().toUpperCase();
            if (TextUtils.isEmpty(country))
                country = "US";
            this.countryCode = country;
        }
        // The assignment inside the condition records isChina before CN is rewritten to TW, so
        // isChina stays true while countryCode reads TW. KR becomes GLOBAL.
        if (this.isChina = this.countryCode.equals("CN")) {
            this.countryCode = "TW";
        } else if ("KR".equals(this.countryCode)) {
            this.countryCode = "GLOBAL";
        }

        // Makes sure the default playlist folder, named by the localized playlist string, exists
        // in the collection database without adding it twice.
        MusicDatabaseHelper database = new MusicDatabaseHelper(this, "collection_database");
        String playlistName = getString(R.string.playlist);
        if (!database.folderExists(playlistName))
            database.insertFolder(playlistName);
        FontOverrider.replaceFont(this, "DEFAULT", "fonts/Roboto-Regular_2.ttf");
        FontOverrider.replaceFont(this, "MONOSPACE", "fonts/Roboto-Regular_2.ttf");
        FontOverrider.replaceFont(this, "SERIF", "fonts/Roboto-Regular_2.ttf");
        FontOverrider.replaceFont(this, "SANS_SERIF", "fonts/Roboto-Regular_2.ttf");
        ApiKeyRotator.cacheFile = new File(getExternalCacheDir(), "http_cache");
        // Uses the key index saved under apiKeySerial. When none was saved, it picks a random
        // index from 0 to apiKeys.length - 1; with 3 keys that is 0, 1 or 2.
        int keyNumber = PreferenceManager.getDefaultSharedPreferences(this)
                .getInt("apiKeySerial", -1);
        ApiKeyRotator.keyIndex =
                keyNumber != -1 ? keyNumber : (new Random()).nextInt(ApiKeyRotator.apiKeys.length);
        ApiKeyRotator.requestCount = 0;
        ApiKeyRotator.pendingUrl = getPackageName();
        ApiKeyRotator.pendingText = AppUtils.getChannelName(this);
        getPackageName();
        AppUtils.getChannelName(this);
        // This registration is what makes activityCount track resumed activities.
        registerActivityLifecycleCallbacks(this);
        AppUtils.initServices(getApplicationContext());
    }
}
