/*
 * Holds one video's display fields and builds lists of them from two sources: a results web page,
 * whose embedded script JSON is found with Jsoup and parsed with org.json, and a JSON API reply.
 * The JSON path uses formatDuration to turn the ISO 8601 length into the clock text the web page
 * already shows, and getThumbUrl to pick a picture, so beans from either source look alike.
 * Equality and hashing go by id alone, so list operations such as contains or remove match a video
 * whatever its other fields hold.
 */
package com.music.hero.free.music.bean;

import android.text.TextUtils;

import com.music.hero.free.music.AppUtils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

/**
 * One YouTube video of a list, a folder or the player's queue. Two beans are the same video when
 * their ids are equal.
 */
public class VideoBean {
    public String id;
    public String title;
    public String description;
    public String thumbUrl;
    public String channelTitle;
    public String duration;
    public long viewCount;

    public VideoBean(String id, String title, String description, String thumbUrl, String channelTitle, String duration, long viewCount) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.thumbUrl = thumbUrl;
        this.channelTitle = channelTitle;
        this.duration = duration;
        this.viewCount = viewCount;
    }

    @Override
    public boolean equals(Object o) {
        // A bean whose id is null equals nothing, not even itself, and hashes to 0.
        return o instanceof VideoBean && this.id != null && this.id.equals(((VideoBean) o).id);
    }

    @Override
    public int hashCode() {
        return this.id == null ? 0 : this.id.hashCode();
    }

    /**
     * Parses a YouTube results page for videos, sliced like the channel and playlist parsers: from
     * the first videoRenderer entry up to the continuation marker. A missing marker gives an empty
     * list; a missing key drops only that video. Duration and views are optional (live videos lack
     * them) and stay "" and 0.
     */
    public static ArrayList<VideoBean> getVideoListFromHtml(String html) throws JSONException {
        ArrayList<VideoBean> data = new ArrayList<>();
        ArrayList<Element> scripts = Jsoup.parse(html).getElementsByTag("script");
        String script = "";
        // The first script that mentions all three keys is taken; if none does, the loop leaves
        // the last script in place, which is why the check below runs again.
        for (int i = 0; i < scripts.size(); i++) {
            script = scripts.get(i).toString();
            if (script.contains("videoId") && script.contains("thumbnail") && script.contains("videoRenderer")) {
                break;
            }
        }
        if (!script.contains("videoRenderer")) {
            return data;
        }
        JSONObject obj;
        try {
            // Either marker's indexOf giving -1, or the end index coming before the start, makes
            // substring throw StringIndexOutOfBoundsException, which the catch below handles.
            obj = new JSONObject(script.substring(script.indexOf("{\"contents\":[{\"videoRenderer\":"), script.indexOf("},{\"continuationItemRenderer\"")));
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
            return data;
        }
        JSONArray contents = obj.getJSONArray("contents");
        // Compiled once here and reused for every video's view text.
        Pattern pattern = Pattern.compile("[^0-9]");
        for (int i = 0; i < contents.length(); i++) {
            try {
                JSONObject videoRenderer = contents.getJSONObject(i).getJSONObject("videoRenderer");
                String id = videoRenderer.getString("videoId");
                // Only the first run of the title and of the owner text is read; later runs are
                // not joined, unlike the description below.
                String title = videoRenderer.getJSONObject("title").getJSONArray("runs").getJSONObject(0).getString("text");
                String thumbUrl = videoRenderer.getJSONObject("thumbnail").getJSONArray("thumbnails").getJSONObject(0).getString("url");
                String channelTitle = videoRenderer.getJSONObject("ownerText").getJSONArray("runs").getJSONObject(0).getString("text");
                StringBuilder description = new StringBuilder();
                // A missing descriptionSnippet gives an empty array, so the description stays
                // empty instead of dropping the video.
                JSONArray runs = videoRenderer.has("descriptionSnippet") ? videoRenderer.getJSONObject("descriptionSnippet").getJSONArray("runs") : new JSONArray();
                for (int j = 0; j < runs.length(); j++) {
                    description.append(runs.getJSONObject(j).getString("text"));
                }
                String duration = videoRenderer.has("lengthText") ? videoRenderer.getJSONObject("lengthText").getString("simpleText") : "";
                // Keeps only the digits, so "1,234,567 views" gives 1234567.
                String views = videoRenderer.has("viewCountText") ? AppUtils.removeMatches(AppUtils.getJsonString(videoRenderer.getJSONObject("viewCountText"), "simpleText"), pattern) : "";
                // An empty digit string, as when the view text holds no digits, maps to 0 instead
                // of going to parseLong.
                data.add(new VideoBean(id, title, description.toString(), thumbUrl, channelTitle, duration, TextUtils.isEmpty(views) ? 0L : Long.parseLong(views)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Parses a videos.list reply (also the shape of the content host's new_release lists): items[]
     * with id, snippet, contentDetails.duration and statistics.viewCount. Never throws: bad outer
     * JSON gives an empty list, and a failure inside one item drops just that item.
     */
    public static ArrayList<VideoBean> getVideoBeanFromJson(String json) {
        ArrayList<VideoBean> data = new ArrayList<>();
        try {
            JSONArray items = new JSONObject(json).getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                try {
                    JSONObject item = items.getJSONObject(i);
                    JSONObject snippet = item.getJSONObject("snippet");
                    // optJSONObject gives null for a missing part, which maps to "" and 0 below; a
                    // statistics object without viewCount still throws and drops that item.
                    JSONObject contentDetails = item.optJSONObject("contentDetails");
                    JSONObject statistics = item.optJSONObject("statistics");
                    String duration = contentDetails == null ? "" : formatDuration(contentDetails.getString("duration"));
                    long viewCount = statistics == null ? 0L : Long.parseLong(statistics.getString("viewCount"));
                    // getThumbUrl may return null, and that null is stored as the bean's thumbUrl.
                    data.add(new VideoBean(item.getString("id"), snippet.getString("title"), snippet.getString("description"),
                            getThumbUrl(snippet.getJSONObject("thumbnails")), snippet.getString("channelTitle"), duration, viewCount));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return data;
    }

    /** The reply's nextPageToken, or "" on the last page or for a reply that is not JSON. */
    public static String getNextPageTokenFromJson(String json) {
        try {
            return new JSONObject(json).optString("nextPageToken");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The first available size, largest first, skipping /hq1.jpg images, as the playlist and
     * artist parsers choose; null when none has a usable URL.
     */
    public static String getThumbUrl(JSONObject thumbnails) throws JSONException {
        // Tried in this order; for example a standard image ending in /hq1.jpg is passed over and
        // the high one is returned.
        String[] sizes = {"standard", "high", "medium", "default"};
        for (String s : sizes) {
            if (thumbnails.has(s)) {
                // A size that is present but has no url throws JSONException to the caller.
                String url = thumbnails.getJSONObject(s).getString("url");
                if (!url.endsWith("/hq1.jpg")) {
                    return url;
                }
            }
        }
        return null;
    }

    /** An ISO 8601 duration as the results pages show it: "PT3M5S" gives "3:05", "PT1H2M3S" "1:02:03". */
    public static String formatDuration(String iso) {
        // Every part of the pattern is optional and it is rebuilt on each call; the whole string
        // must match, so anything else gives "".
        Matcher m = Pattern.compile("P(?:(\\d+)D)?T?(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?").matcher(iso);
        if (!m.matches()) {
            return "";
        }
        // Days fold into hours: "P1DT2H" gives 26 hours and so "26:00:00".
        long hours = (m.group(1) == null ? 0 : Long.parseLong(m.group(1)) * 24) + (m.group(2) == null ? 0 : Long.parseLong(m.group(2)));
        long minutes = m.group(3) == null ? 0 : Long.parseLong(m.group(3));
        long seconds = m.group(4) == null ? 0 : Long.parseLong(m.group(4));
        // Minutes and seconds are zero-padded and minutes are not capped, so "PT45S" gives "0:45"
        // and "PT90M" gives "90:00".
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds) : String.format(Locale.US, "%d:%02d", minutes, seconds);
    }
}
