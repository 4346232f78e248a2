/*
 * Drives ad display for one activity from online config parameters. The constructor loads the
 * packages already shown, may start an interstitial load, and registers the config listener. After
 * that, work runs through the handler's numbered messages on the thread that created this object.
 * Message 0 is the startup check that shows an interstitial or an app ad dialog. Messages 1 and 6
 * handle exit, either through a dialog of up to nine app icons or by leaving at once, and message
 * 14 refills the shared exit-app list on a worker thread. State is shared through static fields
 * here and in AppAdManager, and firstLaunch and dataReceived let the startup ad and the first
 * config delivery act at most once per instance.
 */
package com.music.hero.free.music;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.InterstitialAd;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.onlineconfig.UmengOnlineConfigureListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AdController {
    /**
     * Packages already offered by the app ad dialog, each keyed by itself. It is static, so all
     * instances share it, and it is filled only by the constructor from the saved preference list
     * that message 11 extends.
     */
    public static final HashMap<String, String> shownApps = new HashMap<>();
    /**
     * When non-null, the constructor uses its three unit ids for the interstitial load; nothing in
     * this class assigns it.
     */
    public static AdConfig adConfig = null;
    /**
     * Nothing in this class assigns this field; showInterstitial shows it only when it is non-null
     * and loaded.
     */
    public InterstitialAd interstitialAd;
    public String umengFlagKey = "hassendumeng";
    /**
     * While true, an exit request in message 1 skips the exit dialog and leaves at once.
     */
    public boolean isLoadingAd = false;
    /**
     * Set on the first config delivery, so any later delivery to the listener returns without
     * acting.
     */
    public boolean dataReceived = false;
    /**
     * Built with the no-argument constructor, so messages run on the thread that creates this
     * AdController. It reads activity, which the constructor body sets after this initializer has
     * run.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Context context = activity;
            // Every message is dropped once the activity is finishing, so no dialog or intent
            // starts on an activity that is going away.
            if (activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                // Startup check: show an interstitial and/or an app ad once the online config is ready
                case 0:
                    synchronized (AdController.this) {
                        String adParam = OnlineConfigAgent.getInstance().getConfigParams(activity, "ad");
                        AppPrefs.getBoolean(activity, "uupted", false);
                        // All three must hold: AppAdManager has loaded its config, onDataReceived
                        // has recorded an update under "uupted", and the startup ad has not yet
                        // run. Clearing firstLaunch makes this block act at most once per
                        // instance.
                        if (AppAdManager.configLoaded && AppPrefs.getBoolean(activity, "uupted", false) && firstLaunch) {
                            firstLaunch = false;
                            if (DeviceChecker.isNetworkAvailable(activity)) {
                                // Null, empty, or a lone ";" or its full-width form all mean no
                                // ad. The value is then matched by substring, so "aagg" triggers
                                // both the interstitial and message 11.
                                if (adParam == null || adParam.equals("") || adParam.equals(";") || adParam.equals("\uff1b")) {
                                    adParam = "";
                                }
                                if (adParam.contains("aa") && AppPrefs.isAdAllowed(activity)) {
                                    showInterstitial();
                                }
                                if (adParam.contains("gg") && AppPrefs.isAdAllowed(activity)) {
                                    // The app ad is posted as message 11 instead of being shown
                                    // here, so it runs on a later pass of the loop, outside this
                                    // lock.
                                    handler.sendEmptyMessage(11);
                                }
                            }
                        }
                    }
                    break;
                // Exit request; arg1 == 1 means go to the home screen instead of finishing
                case 1: {
                    boolean goHome = msg.arg1 == 1;
                    // Ads are offered only when no ad is loading, the network is up and ads are
                    // allowed; if any condition fails, the app leaves directly.
                    if (!isLoadingAd && DeviceChecker.isNetworkAvailable(activity) && AppPrefs.isAdAllowed(activity)) {
                        if (AppAdManager.exitDialogEnabled) {
                            // The exit dialog is deferred to a later loop pass as message 6, with
                            // goHome carried in arg1. With the flag cleared the app exits at once.
                            handler.sendMessage(goHome ? handler.obtainMessage(6, 1, 0) : handler.obtainMessage(6, 0, 0));
                        } else {
                            exitOrGoHome(goHome);
                        }
                    } else {
                        exitOrGoHome(goHome);
                    }
                    break;
                }
                // Open the configured package or publisher page in the store
                case 2:
                    // The "pn" parameter picks the target. Empty becomes the "droid" default, a
                    // value starting with "com." is treated as a package, and anything else is a
                    // publisher name for a store search.
                    String storeParam = OnlineConfigAgent.getInstance().getConfigParams(context, "pn");
                    if (storeParam == null || storeParam.equals("")) {
                        storeParam = "droid";
                    }
                    if (storeParam.startsWith("com.")) {
                        PackageManager pm = context.getPackageManager();
                        boolean installed = true;
                        try {
                            // getPackageInfo throws NameNotFoundException for a package that is
                            // not installed, and that decides between the market page and
                            // openStore.
                            pm.getPackageInfo(storeParam, PackageManager.GET_ACTIVITIES);
                        } catch (PackageManager.NameNotFoundException e) {
                            installed = false;
                        }
                        if (!installed) {
                            AppPrefs.openMarket(context, storeParam);
                        } else {
                            AppPrefs.openStore(context);
                        }
                    } else {
                        if (!storeParam.equals("droid")) {
                            try {
                                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://search?q=pub:" + storeParam));
                                context.startActivity(intent);
                            } catch (ActivityNotFoundException ex) {

                            } catch (NullPointerException ex) {

                            }
                        } else {
                            AppPrefs.openStore(context);
                        }
                    }
                    break;
                case 5:
                    // onDataReceived sends this message when the first delivery brings no data and
                    // no update was ever recorded.
                    if (AppPrefs.isAdAllowed(context)) {
                        showInterstitial();
                    }
                    break;
                case 6: {
                    // arg1 carries goHome over from message 1.
                    boolean goHome = msg.arg1 == 1;
                    showExitDialog(goHome);
                    break;
                }
                case 11: {
                    // The chosen package is appended to the saved list before the dialog shows, so
                    // nextAdInfo skips it in later instances, whose constructors reload shownApps.
                    // This instance's shownApps is not updated here.
                    AppAd adInfo = nextAdInfo();
                    if (adInfo != null) {
                        String ads = AppPrefs.getString(activity, "AlreadyShowedApp_Begin", "");
                        SharedPreferences.Editor editor = activity.getSharedPreferences("_preference_", Context.MODE_PRIVATE).edit();
                        editor.putString("AlreadyShowedApp_Begin", StringBuilderHelper.startWith(ads, ";").append(adInfo.packageName).toString());
                        editor.commit();
                        showAppAdDialog(adInfo);
                    } else {
                        // When no unshown, uninstalled app is left, an interstitial is shown
                        // instead, but only if AppAdManager allows that fallback.
                        if (AppAdManager.interstitialFallback) {
                            showInterstitial();
                        }
                    }
                    break;
                }
                // Messages 12 and 13 both rerun the startup check of message 0; only 12 also
                // notifies the close listener.
                case 12:
                    this.sendEmptyMessage(0);
                    if (AdController.this.listener != null) {
                        AdController.this.listener.onClose();
                    }
                    break;
                case 13:
                    this.sendEmptyMessage(0);
                    break;
                // Load the exit dialog apps from the "bb" config in the background
                case 14:
                    (new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs off the handler thread because the loop below may download
                            // icons; it writes only AppAdManager's static fields.
                            String exitParam = OnlineConfigAgent.getInstance().getConfigParams(activity, "bb");
                            if (exitParam != null && !exitParam.equals("")) {
                                AppAdManager.getInstance();
                                Context context = activity;
                                if (DeviceChecker.isNetworkAvailable(context)) {
                                    synchronized (AppAdManager.class) {
                                        // The list is emptied before parsing, so a config that
                                        // yields no entries leaves no stale exit apps. The same
                                        // list object is refilled by addAll below.
                                        AppAdManager.exitApps.clear();
                                    }
                                    // A value of only a semicolon leaves the list cleared, skips
                                    // parsing, and keeps exitDialogEnabled as it was.
                                    if (!exitParam.equals("") && !exitParam.equals(";") && !exitParam.equals("\uff1b")) {
                                        ArrayList<AppAd> current = AppAdManager.exitApps;
                                        ArrayList<AppAd> found = new ArrayList<>();
                                        if (IconCache.instance == null) {
                                            IconCache.instance = new IconCache(context);
                                        }
                                        IconCache cache = IconCache.instance;
                                        try {
                                            JSONObject object = new JSONObject(exitParam);
                                            if (object.has("eddad")) {
                                                object.getInt("eddad");
                                            }
                                            if (object.has("edawd")) {
                                                object.getInt("edawd");
                                            }
                                            // The exit dialog stays enabled unless "bexit" is
                                            // present and not 1. For example, {"bexit":0} disables
                                            // it, while a missing key enables it.
                                            if (object.has("bexit") && object.getInt("bexit") != 1) {
                                                AppAdManager.exitDialogEnabled = false;
                                            } else {
                                                AppAdManager.exitDialogEnabled = true;
                                            }
                                            // Only the keys "ad0" to "ad9" are read, with "a2" as
                                            // the package and "img" as the icon address. A missing
                                            // key throws JSONException, which stops parsing of all
                                            // later items but keeps those already found.
                                            for (int i = 0; i < 10; i++) {
                                                if (object.has("ad" + i)) {
                                                    JSONObject item = (JSONObject) object.get("ad" + i);
                                                    String pkg = (String) item.get("a2");
                                                    String img = (String) item.get("img");
                                                    if (!AppPrefs.isInstalled(context, pkg)) {
                                                        Bitmap bitmap = null;
                                                        // Prefer an icon bundled as a drawable
                                                        for (String bundled : BundledApps.bannerPackages) {
                                                            if (bundled.equals(pkg)) {
                                                                // A bundled drawable is looked up under the package
                                                                // name with dots turned into underscores, so
                                                                // "com.x.y" becomes resource "com_x_y";
                                                                // getIdentifier returns 0 when there is none.
                                                                String resName = bundled.replace(".", "_");
                                                                int id = context.getResources().getIdentifier(resName,
                                                                        "drawable", context.getPackageName());
                                                                if (id != 0) {
                                                                    bitmap = BitmapFactory.decodeResource(context.getResources(), id);
                                                                }
                                                            }
                                                        }
                                                        // Without a bundled icon, cached bytes are used;
                                                        // otherwise the image is downloaded and its raw
                                                        // bytes are cached under the package. An empty or
                                                        // failed download leaves bitmap null, and the app is
                                                        // skipped.
                                                        if (bitmap == null) {
                                                            if (cache.contains(pkg)) {
                                                                bitmap = cache.get(pkg);
                                                            } else {
                                                                byte[] bytes = Downloader.fetch(context, img);
                                                                if (bytes != null && bytes.length != 0) {
                                                                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                                                    cache.put(pkg, bytes);
                                                                }
                                                            }
                                                        }
                                                        if (bitmap != null) {
                                                            boolean listed = false;
                                                            // A package already in the shared list is not added
                                                            // twice. An entry that is null or has an empty
                                                            // package name also counts as a match here.
                                                            for (int k = 0; current != null && k < current.size(); k++) {
                                                                AppAd entry = current.get(k);
                                                                if (entry == null || entry.packageName == null
                                                                        || entry.packageName.equals("")
                                                                        || entry.packageName.equals(pkg)) {
                                                                    listed = true;
                                                                    break;
                                                                }
                                                            }
                                                            if (!listed) {
                                                                found.add(new AppAd("", "", pkg, bitmap, "", ""));
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        } catch (JSONException e) {
                                        }
                                        // All finds are added in one locked step, so the locked
                                        // copy in showExitDialog sees either none or all of this
                                        // pass.
                                        synchronized (AppAdManager.class) {
                                            current.addAll(found);
                                        }
                                    }
                                }
                            }
                        }
                    })).start();
                    break;

                default:

                    break;
            }
        }
    };
    /**
     * Set by showInterstitial when it is asked to show before the ad has loaded; cleared once the
     * ad shows.
     */
    public boolean interstitialPending = false;
    public boolean firstLaunch = true;
    public Activity activity;
    public OnCloseListener listener;

    public static boolean isSdEnabled(Context context) {
        String sdParam = OnlineConfigAgent.getInstance().getConfigParams(context, "sd");
        // True only for the exact value "true"; null, empty or any other text gives false.
        return sdParam != null && !sdParam.equals("") && sdParam.equals("true");
    }

    public AdController(Activity activity, boolean withInterstitial, boolean checkUmengConfig, OnCloseListener listener) {
        this.activity = activity;

        // Decides whether this instance still owes its startup ad; false disables message 0's ad
        // and the early "ef" load in initOnlineConfig.
        this.firstLaunch = checkUmengConfig;

        this.listener = listener;

        String shownList = AppPrefs.getString(activity, "AlreadyShowedApp_Begin", "");
        // The saved list is ";"-separated, so "a.b;c.d" gives keys "a.b" and "c.d". An empty
        // preference yields one empty key, which nextAdInfo never matches because it skips empty
        // names.
        String[] shownPackages = shownList.split(";");
        for (String s : shownPackages) {
            shownApps.put(s, s);
        }

        // The interstitial is requested only when the caller asks for both the config check and an
        // interstitial and a static AdConfig exists. The result of firstNonEmpty over the three
        // ids is passed first, then all three ids.
        if (checkUmengConfig && withInterstitial && adConfig != null) {

            AdHelper.loadInterstitialAd(activity, AdHelper.firstNonEmpty(adConfig.firstUnitId, adConfig.secondUnitId, adConfig.thirdUnitId), adConfig.firstUnitId, adConfig.secondUnitId, adConfig.thirdUnitId, false, new InterstitialCallback(AdController.this));
        }
        // Installs the listener and requests an update. The dataReceived guard lets only the first
        // delivery act.
        initOnlineConfig();
    }

    /**
     * Resetting configLoaded makes message 0 skip its ads until AppAdManager loads again; both app
     * lists are emptied and cachedResult is cleared.
     */
    public static void clearCaches() {
        AppAdManager.configLoaded = false;
        AppAdManager.enterApps.clear();
        AppAdManager.exitApps.clear();
        AppAdManager.cachedResult = null;

    }

    // First app ad that is neither shown before nor installed
    private AppAd nextAdInfo() {
        // Scans enterApps in order and returns the first entry whose package name is non-empty,
        // not in shownApps and not installed. Returns null when none qualifies or the list is
        // null.
        for (int i = 0; AppAdManager.enterApps != null && i < AppAdManager.enterApps.size(); ++i) {
            AppAd appAd = AppAdManager.enterApps.get(i);
            if (appAd != null && appAd.packageName != null && !appAd.packageName.equals("") &&
                    !shownApps.containsKey(appAd.packageName) &&
                    !AppPrefs.isInstalled(activity, appAd.packageName)) {
                return appAd;
            }
        }
        return null;
    }

    /**
     * Builds a light-themed dialog from the ad's title, text, icon and button labels, with clicks
     * handled by AdPositiveListener and AdNegativeListener. The show event is logged before the
     * finishing check, so it is logged even when the dialog is not shown.
     */
    private void showAppAdDialog(final AppAd adInfo) {
        AlertDialogCompat.AppDialogBuilder builder = new AlertDialogCompat.AppDialogBuilder(activity);
        builder.title = adInfo.title;
        builder.theme = DialogTheme.LIGHT;
        builder.icon = new BitmapDrawable(activity.getResources(), adInfo.icon);
        builder.limitIconSize = true;
        builder.autoDismiss = true;
        builder.content(adInfo.content);
        AppPrefs.logEvent(activity, "enterad", StringBuilderHelper.start("show_").append(adInfo.packageName).toString());
        builder.positiveText = adInfo.positiveText;
        builder.onPositive = new AdPositiveListener(AdController.this, adInfo);
        builder.negativeText = adInfo.negativeText;
        builder.onNegative = new AdNegativeListener(AdController.this, adInfo);

        builder.negativeColor = AppUtils.actionColors(builder.context, Color.GRAY);
        builder.negativeColorSet = true;
        // The button selector is found by resource name at run time rather than through R.
        builder.buttonSelector = AppPrefs.getResId(activity, "hero_md_btn_selector_custom");
        builder.positiveColor = AppUtils.actionColors(builder.context, Color.WHITE);
        builder.positiveColorSet = true;
        AlertDialogCompat dialog = new AlertDialogCompat(builder);
        try {
            if (!activity.isFinishing()) {

                dialog.show();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * When ads are not allowed, this leaves straight away; otherwise it fills up to nine icon
     * slots of the "h_exit" layout and shows the dialog.
     */
    public void showExitDialog(final boolean goHome) {
        if (!AppPrefs.isAdAllowed(activity)) {
            exitOrGoHome(goHome);
            return;
        }
        AlertDialogCompat.AppDialogBuilder builder = new AlertDialogCompat.AppDialogBuilder(activity);

        int layoutId = activity.getResources().getIdentifier("h_exit", "layout", activity.getPackageName());
        View contentView = LayoutInflater.from(builder.context).inflate(layoutId, null);
        builder.customView(contentView, false);

        builder.positiveText(activity.getResources().getIdentifier("exitexit", "string", activity.getPackageName()));
        builder.negativeText(android.R.string.cancel);

        builder.theme = DialogTheme.LIGHT;
        builder.negativeColor = AppUtils.actionColors(builder.context, 0xFF03A9F4);
        builder.negativeColorSet = true;

        builder.positiveColor = AppUtils.actionColors(builder.context, 0xFF03A9F4);
        builder.positiveColorSet = true;


        builder.onNegative = new AlertDialogCompat.SingleButtonCallback() {

            @Override
            public void onClick(AlertDialogCompat dialog, DialogAction result) {
                AppPrefs.logEvent(activity, "exit", "click_cancel");
                dialog.cancel();
            }
        };

        builder.onPositive = new AlertDialogCompat.SingleButtonCallback() {
            @Override
            public void onClick(AlertDialogCompat dialog, DialogAction result) {
                AppPrefs.logEvent(activity, "exit", "click_exit");

                // The app leaves before the dialog is cancelled. With goHome the activity keeps
                // running, so the dialog is then closed on it.
                exitOrGoHome(goHome);
                dialog.cancel();
            }
        };

        AlertDialogCompat dialog = builder.build();
        // This one animation instance is set on every slot that is shown.
        final Animation scaleAnimation = AnimationUtils.loadAnimation(activity, AppPrefs.getResId(activity, "hero_anim_scale"));

        // A copy of the shared list, which message 14 refills from another thread.
        final ArrayList<AppAd> adInfos;
        synchronized (AppAdManager.class) {
            adInfos = new ArrayList<>(AppAdManager.exitApps);
        }

        // Records packages already placed in a slot, so neither the config list nor the bundled
        // list fills two slots with the same app.
        HashMap<String, String> placedPackages = new HashMap<>();

        // Position in the bundled list, shared by all slots
        int bundledIndex = 0;


        // Slot i takes adInfos[i] only when it exists, is non-null, not installed and not yet
        // placed, so entries after index 8 are never shown. For example, with two entries where
        // the second is installed, slot 0 shows entry 0, slot 1 the first usable bundled app, and
        // slot 2 the next one.
        for (int i = 0; i < 9; i++) {
            ImageView icon = (ImageView) dialog.builder.customView.
                    findViewById(activity.getResources().getIdentifier(StringBuilderHelper.concat("adexit", i), "id", activity.getPackageName()));
            LinearLayout slotContent = (LinearLayout) dialog.builder.customView.
                    findViewById(activity.getResources().getIdentifier(StringBuilderHelper.concat("adexit_content", i), "id", activity.getPackageName()));

            String slotPackage;
            Bitmap bitmap;
            if (i >= adInfos.size()
                    || adInfos.get(i) == null
                    || AppPrefs.isInstalled(activity, adInfos.get(i).packageName)
                    || placedPackages.containsKey(adInfos.get(i).packageName)) {
                // Fall back to the next bundled app that is not installed and not shown yet
                slotPackage = "";
                // bundledIndex is shared across slots and stays put after a hit. The next slot
                // re-checks that app, finds it in placedPackages, and moves on, so each bundled app is
                // used once.
                while (true) {
                    // Running past the bundled list leaves bitmap null, so this slot and every
                    // later fallback slot stay unfilled.
                    if (bundledIndex >= BundledApps.exitPackages.length) {
                        bitmap = null;
                        break;
                    }
                    slotPackage = BundledApps.exitPackages[bundledIndex];
                    if (!AppPrefs.isInstalled(activity, slotPackage) && !placedPackages.containsKey(slotPackage)) {
                        String resName = slotPackage.replace(".", "_");
                        int id = activity.getResources().getIdentifier(resName,
                                "drawable", activity.getPackageName());
                        // A bundled app whose drawable is missing is passed over rather than shown
                        // without an icon.
                        if (id != 0) {
                            bitmap = BitmapFactory.decodeResource(activity.getResources(), id);
                            AppPrefs.logEvent(activity, "exitapps", "show_" + slotPackage);
                            break;
                        }
                    }
                    bundledIndex++;
                }
            } else {
                bitmap = adInfos.get(i).icon;
                slotPackage = adInfos.get(i).packageName;
                AppPrefs.logEvent(activity, "exitapps", "show_" + slotPackage);
            }

            // Skipped slots never get a click listener or setVisibility(VISIBLE); an entry from
            // the config list with a null icon is skipped the same way.
            if (bitmap == null || slotPackage.equals("")) {
                continue;
            }

            placedPackages.put(slotPackage, slotPackage);
            icon.setImageBitmap(bitmap);

            final String pkg = slotPackage;
            slotContent.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // pkg is the final copy of this slot's package, so each listener opens the
                    // store page of its own slot.
                    AppPrefs.openMarket(activity, pkg);
                    AppPrefs.logEvent(activity, "exit", StringBuilderHelper.start("click_").append(pkg).toString());
                }
            });

            slotContent.setVisibility(View.VISIBLE);
            slotContent.setAnimation(scaleAnimation);

        }

        try {
            if (!activity.isFinishing()) {
                dialog.show();
            }
        } catch (Exception ignored) {
        }
    }

    public interface OnCloseListener {
        void onClose();
    }

    /**
     * goHome sends the user to the launcher and leaves the activity running; otherwise the
     * activity finishes.
     */
    public final void exitOrGoHome(boolean goHome) {
        if (goHome) {
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            activity.startActivity(homeIntent);
        } else {
            activity.finish();
        }
    }

    /**
     * Shows the interstitial when it is loaded and clears interstitialPending; otherwise it only
     * sets interstitialPending to record the unmet request.
     */
    public final void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            interstitialPending = false;
        } else {
            interstitialPending = true;
        }
    }

    /**
     * Registers the config listener, requests a fresh config, and for a first launch also starts
     * the "ef" app load from the stored parameters without waiting for the update. On its first
     * delivery, the listener either records the update and saves "vn" or, with null data, may post
     * message 5; in both cases it then loads "ef" apps through AppAdManager with this handler.
     */
    public final void initOnlineConfig() {
        OnlineConfigAgent.getInstance().setDebugMode(false);
        OnlineConfigAgent.getInstance().setOnlineConfigListener(new UmengOnlineConfigureListener() {
            @Override
            public void onDataReceived(JSONObject jsonObject) {
                if (dataReceived) {
                    return;
                }

                dataReceived = true;
                if (jsonObject != null) {
                    // This flag is one part of the condition that message 0 checks.
                    AppPrefs.putBoolean(activity, "uupted", true);
                    String vn = OnlineConfigAgent.getInstance().getConfigParams(activity, "vn");
                    SharedPreferences.Editor editor = activity.getSharedPreferences("_preference_", Context.MODE_PRIVATE).edit();
                    editor.putString("vn", vn);
                    editor.commit();
                } else {
                    if (!AppPrefs.getBoolean(activity, "uupted", false)) {
                        // Clearing firstLaunch here stops message 0 from showing its startup ad,
                        // so message 5 shows the interstitial in its place.
                        if (firstLaunch) {
                            firstLaunch = false;
                            handler.sendEmptyMessage(5);
                        }
                    }
                }

                AppPrefs.prepare(activity);
                final String efParams = OnlineConfigAgent.getInstance().getConfigParams(activity, "ef");
                if (AppPrefs.isAdAllowed(activity) && efParams != null && !efParams.equals("")) {
                    AppAdManager.getInstance().loadFromConfig(activity, efParams, handler);
                }
            }
        });
        OnlineConfigAgent.getInstance().updateOnlineConfig(activity);

        // The cached "ef" value is loaded right away on its own top-priority thread, separate from
        // the load that onDataReceived starts after the update.
        if (firstLaunch) {
            AppPrefs.prepare(activity);
            final String efParams = OnlineConfigAgent.getInstance().getConfigParams(activity, "ef");
            if (AppPrefs.isAdAllowed(activity) && efParams != null && !efParams.equals("")) {
                Thread efInfoThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        AppAdManager.getInstance().loadFromConfig(activity, efParams, handler);
                    }
                });
                efInfoThread.setPriority(Thread.MAX_PRIORITY);
                efInfoThread.start();
            }
        }
    }
}
