/*
 * Static checks that other code calls before it acts. They cover whether a connected network
 * exists, whether the overlay and write-settings permissions are held, and which vendor ROM the
 * device runs. A further helper starts an intent only when some activity can handle it. None of
 * them keeps state, so they can be called in any order.
 */
package com.music.hero.free.music;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Checks of the device: the network, the overlay and write-settings permissions, the vendor ROM
 * and the vendor permission screens.
 */
public class DeviceChecker {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // If the system gives no connectivity service, the method reports no network instead of
        // throwing.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Having an active network is not enough; it must also report itself connected.
        return info != null && info.isConnected();
    }

    /** Whether the app may show windows above other apps (always true before API 23). */
    public static boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    /** Whether the app may change system settings such as the brightness (always true before API 23). */
    public static boolean canWriteSettings(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.System.canWrite(context);
        }
        return true;
    }

    /**
     * Whether the device runs the named vendor ROM: MIUI, EMUI, FLYME, OPPO, VIVO, QIKU, 360 or
     * SMARTISAN, told by the ROM's version property or else by the manufacturer.
     */
    public static boolean isRom(String name) {
        // Each known ROM name is mapped to a system property that only that ROM sets. Names are
        // matched exactly and in upper case, so "vivo" finds no property. It then also fails the
        // manufacturer test, because the manufacturer is upper-cased before the compare.
        String property;
        switch (name) {
            case "MIUI":
                property = "ro.miui.ui.version.name";
                break;
            case "EMUI":
                property = "ro.build.version.emui";
                break;
            case "OPPO":
                property = "ro.build.version.opporom";
                break;
            case "VIVO":
                property = "ro.vivo.os.version";
                break;
            case "SMARTISAN":
                property = "ro.smartisan.version";
                break;
            case "FLYME":
                // FLYME is decided from the build display string alone and returns here, with no
                // manufacturer fallback.
                return Build.DISPLAY != null && Build.DISPLAY.toUpperCase(Locale.US).contains("FLYME");
            default:
                // Names with no property, such as QIKU or 360, go straight to the manufacturer
                // test below.
                property = null;
        }
        // Any non-empty value of the property is enough. A null or empty result counts as absent.
        if (property != null && !TextUtils.isEmpty(getSystemProperty(property))) {
            return true;
        }
        // A missing manufacturer becomes "", so every contains check below fails.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toUpperCase(Locale.US);
        switch (name) {
            case "MIUI":
                // MIUI and EMUI are matched by their makers' names, because those differ from the
                // ROM names.
                return manufacturer.contains("XIAOMI");
            case "EMUI":
                return manufacturer.contains("HUAWEI");
            default:
                // Other names are looked for in the manufacturer itself. For example, "OPPO" with
                // no property value is true when the manufacturer reads "OPPO".
                return manufacturer.contains(name);
        }
    }

    /**
     * Reads a system property through reflection on android.os.SystemProperties.
     */
    private static String getSystemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Opens the screen the intent names when some activity can take it; returns whether one
     * could. The overlay-permission code tries vendor screens in turn until one opens.
     */
    public static boolean startIfResolvable(Context context, Intent intent) {
        // When no activity matches the intent, the method returns false and starts nothing, so the
        // caller can try its next intent.
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            return false;
        }
        // The flag is added to the caller's own intent. It lets the activity start even when the
        // context is not an Activity, such as a service or the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
