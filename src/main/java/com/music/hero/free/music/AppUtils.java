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

public class AppUtils {

    /** The distribution channel named by the manifest's UMENG_CHANNEL meta-data, else "Google". */
    public static String getChannelName(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString("UMENG_CHANNEL") != null) {
                return info.metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "Google";
    }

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
            JSONArray stations = countries.has(country) ? countries.getJSONArray(country) : countries.getJSONArray("default");
            for (int i = 0; i < stations.length(); i++) {
                JSONObject station = stations.getJSONObject(i);
                radios.add(new RadioBean(station.getString("id"), station.getString("title"),
                        station.getString("thumbUrl"), station.getString("audioUrl")));
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return radios;
    }

    public static String readAsset(Context context, String name) throws IOException {
        InputStream in = context.getAssets().open(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** The screen's width and height in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
