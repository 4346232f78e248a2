/*
 * Static helpers used across the app, in a few groups: reading bundled JSON assets (radio
 * stations, region artists, genres), device and screen facts, service and process checks, small
 * formatting and colour helpers, and static fields for the current native ad. The asset readers
 * all go through readAsset and fall back to a "default" or "GLOBAL" key; on a bad asset they print
 * the error and return what they have, an empty list or null, rather than throw. The native ad
 * fields are the only state kept here.
 */
package com.music.hero.free.music;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.music.hero.free.music.bean.RadioBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class AppUtils {

    /** The distribution channel named by the manifest's UMENG_CHANNEL meta-data, else "Google". */
    public static String getChannelName(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Missing metadata and a missing channel key both give the default.
            if (info.metaData != null && info.metaData.getString("UMENG_CHANNEL") != null) {
                return info.metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "Google";
    }

    /**
     * Sets AppPrefs' app name and package name; nothing else is started here.
     */
    public static void initServices(Context context) {
        AppPrefs.init(context);
    }

    /**
     * The radio stations of a country from the asset radio_list.json, or its "default" list when
     * the country has none. A station's id is the last path segment of its stream URL.
     */
    public static ArrayList<RadioBean> getRadioList(Context context, String country) {
        ArrayList<RadioBean> radios = new ArrayList<>();
        try {
            JSONObject countries = new JSONObject(readAsset(context, "radio_list.json"));
            // A country with no key of its own falls back to default; if default is missing as
            // well, JSONException gives an empty list.
            JSONArray stations = countries.has(country) ? countries.getJSONArray(country) : countries.getJSONArray("default");
            for (int i = 0; i < stations.length(); i++) {
                JSONObject station = stations.getJSONObject(i);
                // getString throws on a missing field, which ends the loop: stations already read
                // are kept and the later ones are dropped.
                radios.add(new RadioBean(station.getString("id"), station.getString("title"),
                        station.getString("thumbUrl"), station.getString("audioUrl")));
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return radios;
    }

    /**
     * Reads the whole asset into memory as UTF-8; the stream is closed even when reading fails.
     */
    public static String readAsset(Context context, String name) throws IOException {
        InputStream in = context.getAssets().open(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream and, with a non-empty buffer, never 0, so
            // the > 0 test ends the loop only there.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // The bytes are decoded once at the end, so a multi-byte character split across two
            // reads is not broken.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public static int dpToPx(Context context, float dp) {
        // The result is truncated: 4 dp at density 2.625 is 10.5 px, returned as 10.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** The screen's width and height in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /** Whether a network connection is up. */
    public static boolean isOnline(Context context) {
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null means there is no active network.
        android.net.NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Seconds as "m:ss", e.g. 75.4 gives "1:15". */
    public static String formatTime(float seconds) {
        // Fractions are dropped, not rounded, and there is no hours field: 3600 gives "60:00".
        int whole = (int) seconds;
        // Locale.US keeps ASCII digits whatever the device locale is.
        return String.format(java.util.Locale.US, "%d:%02d", whole / 60, whole % 60);
    }

    /** Sets the system screen brightness (0-255); needs WRITE_SETTINGS. */
    public static void setScreenBrightness(Context context, int brightness) {
        // No range check here; the value goes straight to the system setting.
        android.provider.Settings.System.putInt(context.getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS, brightness);
    }

    /** Called when BACK has shrunk the video player to its small window; nothing more is known of it, so it does nothing. */
    public static void onSmallScreenShown(Context context) {
    }

    /** Starts a service; false when the system refuses (e.g. a start from the background). */
    public static boolean startService(Context context, android.content.Intent intent) {
        try {
            // startService returns null when the service cannot be found, which also gives false.
            return context.startService(intent) != null;
        } catch (IllegalStateException | SecurityException e) {
            // From API 26 a start from the background throws IllegalStateException; catching it
            // turns that refusal into false.
            e.printStackTrace();
            return false;
        }
    }

    /** Whether the app's process is not in the foreground (no activity of the app is shown). */
    public static boolean isInBackground(Context context) {
        android.app.ActivityManager manager = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // May be null; the method then reports the app as in the background.
        java.util.List<android.app.ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (android.app.ActivityManager.RunningAppProcessInfo process : processes) {
                // Only the process named after the package counts; other processes of the app,
                // such as a :remote one, are ignored.
                if (process.processName.equals(context.getPackageName())) {
                    // Any importance other than foreground, visible included, counts as
                    // background.
                    return process.importance != android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // No matching process at all is also treated as background.
        return true;
    }

    /**
     * The artists of a region from the asset region_artists.json ({region: [artist name...]}), or
     * its "default" list when the region has none. Each bean carries only the name; ArtistAdapter
     * fetches the picture and channel id.
     */
    public static ArrayList<com.music.hero.free.music.bean.ArtistBean> getRegionItems(Context context, String region) {
        ArrayList<com.music.hero.free.music.bean.ArtistBean> artists = new ArrayList<>();
        try {
            JSONObject regions = new JSONObject(readAsset(context, "region_artists.json"));
            // A region with no key of its own gets the default list; each name becomes one bean,
            // in file order.
            JSONArray names = regions.has(region) ? regions.getJSONArray(region) : regions.getJSONArray("default");
            for (int i = 0; i < names.length(); i++) {
                artists.add(new com.music.hero.free.music.bean.ArtistBean(names.getString(i)));
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return artists;
    }

    /**
     * The genre names of a region from the decoded genre list ({region: [genre name...]}, falling
     * back to "GLOBAL"); empty when the text is not such a list.
     */
    public static ArrayList<String> parseGenres(String decoded, String region) {
        ArrayList<String> genres = new ArrayList<>();
        try {
            JSONObject regions = new JSONObject(decoded);
            // GLOBAL is the fallback key here, unlike the default key of the asset readers.
            JSONArray names = regions.has(region) ? regions.getJSONArray(region) : regions.getJSONArray("GLOBAL");
            for (int i = 0; i < names.length(); i++) {
                genres.add(names.getString(i));
            }
        } catch (JSONException | NullPointerException e) {
            // NullPointerException is caught along with JSON errors, so either failure returns the
            // genres gathered so far.
            e.printStackTrace();
        }
        return genres;
    }

    /** One genre's entry of the asset genres.json ({"genres": {name: {playlistId, thumbUrl}}}), or null. */
    public static JSONObject getGenreInfo(Context context, String genre) {
        try {
            // The asset is read and parsed on every call; each genre helper below repeats this
            // work.
            JSONObject genres = new JSONObject(readAsset(context, "genres.json")).getJSONObject("genres");
            return genres.has(genre) ? genres.getJSONObject(genre) : null;
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The id of a genre's list on the content host (cdn.example/genres/&lt;id&gt;/&lt;id&gt;);
     * GenresFragment stores it as GenresBean.playlistId. A genre not in genres.json is its own id.
     */
    public static String genrePlaylistId(Context context, String genre) {
        JSONObject info = getGenreInfo(context, genre);
        // Two fallbacks to the name itself: the genre is missing from the file, or its entry has
        // no playlistId.
        return info == null ? genre : info.optString("playlistId", genre);
    }

    /** The picture of a genre from genres.json, or null. */
    public static String genreImage(Context context, String genre) {
        JSONObject info = getGenreInfo(context, genre);
        // null is passed as the fallback, so a missing thumbUrl gives null rather than an empty
        // string.
        return info == null ? null : info.optString("thumbUrl", null);
    }

    /** The picture of a saved genre (Favorites row); the same as genreImage. */
    public static String getGenresThumb(Context context, String genre) {
        return genreImage(context, genre);
    }

    /** {languageKey: {genre name: localized name}} from genres.json, "{}" when unreadable. */
    public static String getGenresLocalizationJson(Context context) {
        try {
            return new JSONObject(readAsset(context, "genres.json")).getJSONObject("localization").toString();
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            // Returning "{}" lets callers parse the result without a null check.
            return "{}";
        }
    }

    /** The key of the current language in the localization JSON: "zh-TW" style for Chinese, else the language. */
    public static String getLanguageKey(Context context) {
        java.util.Locale locale = context.getResources().getConfiguration().locale;
        if ("zh".equals(locale.getLanguage())) {
            // Only mainland China maps to zh-CN; zh with HK, TW, any other country or none gets
            // zh-TW.
            return "CN".equals(locale.getCountry()) ? "zh-CN" : "zh-TW";
        }
        return locale.getLanguage();
    }

    /** Side of a square cell of the three-column genre grid, the 4 dp gaps taken off. */
    public static int getItemSize(Context context) {
        // Four 4 dp gaps, two at the edges and two between three cells. At 1080 px wide and
        // density 3, 4 dp is 12 px, so (1080 - 48) / 3 = 344 px.
        return (getScreenSize(context)[0] - dpToPx(context, 4.0F) * 4) / 3;
    }

    /** Height (and width) of a genre card in the Favorites row. */
    public static int getGenresItemHeight(Context context) {
        return dpToPx(context, 100.0F);
    }

    /**
     * The id of a region's top-tracks playlist (the charts tab's card and TopTracksPlaylistActivity).
     * Regions without a list of their own get the global one.
     */
    public static String getTopTracksPlaylistId(Context context, String region) {
        // A null region becomes an empty string, since a switch on a null String throws; it then
        // takes the default list.
        switch (region == null ? "" : region) {
            case "US":
                return "PLN9RkEOneP8Tkwf_FezjRrNoajCJceb9s";
            case "GB":
                return "PLBUFSMXZew0_iMKA3PwBc93JQ00PAGJld";
            case "TW":
                return "PLZHKqOlvlBGB_oRb6AvlFmoOLtjwdxAHe";
            case "JP":
                return "PLPQUuvBgguhH_nzrY9_PU3ZeextTCLEUy";
            default:
                return "PLSXUoCySxBcdpyLP_fNYurW7STa5r5d1B";
        }
    }

    /** A playlist entry of the charts and editor's choice lists: [id, title, thumbUrl, itemCount]. */
    public static com.music.hero.free.music.bean.PlaylistBean parsePlaylist(JSONArray entry) throws JSONException {
        // All four fields are read as strings, itemCount included; a shorter array throws
        // JSONException to the caller.
        return new com.music.hero.free.music.bean.PlaylistBean(entry.getString(0), entry.getString(1), entry.getString(2), entry.getString(3));
    }

    /** The native ad last loaded (AdHelper.loadNativeAds), whether one is loading, and the dialog showing it. */
    public static com.google.android.gms.ads.formats.UnifiedNativeAd nativeAd;
    public static boolean nativeAdLoading;
    public static android.app.Dialog nativeAdDialog;

    /** Colours the status bar of a screen in the app's toolbar colour. */
    public static void setupWindow(android.app.Activity activity) {
        // setStatusBarColor needs Lollipop, and the system-bar flag must be set for the colour to
        // show.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(androidx.core.content.ContextCompat.getColor(activity, R.color.main_primary));
        }
    }

    /** Text colours of a dialog button: the colour, greyed out when the button is disabled. */
    public static android.content.res.ColorStateList actionColors(Context context, int color) {
        // Alpha 0x61, which is 97 of 255 or about 38%, with the same red, green and blue.
        int disabled = android.graphics.Color.argb(0x61, android.graphics.Color.red(color), android.graphics.Color.green(color), android.graphics.Color.blue(color));
        return new android.content.res.ColorStateList(
                new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{}},
                new int[]{disabled, color});
    }

    /** The status bar's height in pixels (24 dp when the system does not say). */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimen does not exist, hence the id > 0 test.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : dpToPx(context, 24);
    }

    /** The text with every match of the pattern deleted. */
    public static String removeMatches(String text, Pattern pattern) {
        // All matches are deleted in one pass; text that a deletion brings together is not scanned
        // again.
        return pattern.matcher(text).replaceAll("");
    }

    /** The string under key, or "" when the key is missing: a read that does not throw. */
    public static String getJsonString(JSONObject json, String key) {
        return json.optString(key);
    }
}
