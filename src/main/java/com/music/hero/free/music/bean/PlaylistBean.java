/*
 * Builds playlist beans from two sources and carries id, title, thumbnail url and item count as a
 * Parcelable. getPlaylistBeanListFromHtml finds the script holding playlist renderers and passes
 * it to dealSearchData, which slices out the embedded JSON and appends one bean per parsable
 * entry. getPlaylistBeanFromJson instead reads an items array and skips items whose channel ids
 * AssetDecoder.isExcluded flags. Both move past a bad entry and print its exception.
 */
package com.music.hero.free.music.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.music.hero.free.music.AppUtils;
import com.music.hero.free.music.AssetDecoder;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public class PlaylistBean implements Parcelable {
    public static final Creator<PlaylistBean> CREATOR = new Creator<PlaylistBean>() {
        @Override
        public PlaylistBean createFromParcel(Parcel in) {
            return new PlaylistBean(in);
        }

        @Override
        public PlaylistBean[] newArray(int size) {
            return new PlaylistBean[size];
        }
    };
    public String id;
    /**
     * Held as a string; both parsers store a decimal count in it.
     */
    public String itemCount;
    public String thumbUrl;
    public String title;

    @Override
    public int describeContents() {
        return 0;
    }

    public PlaylistBean(String id, String title, String thumbUrl, String itemCount) {
        this.id = id;
        this.title = title;
        this.thumbUrl = thumbUrl;
        this.itemCount = itemCount;
    }

    /**
     * Appends to data, with no cap on the number of entries. Only jsonDataType 1 reads the input;
     * other values parse an empty string, and org.json throws JSONException.
     */
    public static void dealSearchData(String html, ArrayList<PlaylistBean> data, int jsonDataType) throws JSONException {
        JSONObject obj;
        if (jsonDataType != 1) {
            obj = new JSONObject("");
        } else {
            // A missing start or end marker makes substring throw StringIndexOutOfBoundsException,
            // which propagates to the caller; getPlaylistBeanListFromHtml catches it.
            obj = new JSONObject(html.substring(html.indexOf("{\"contents\":[{\"playlistRenderer\":"), html.indexOf("},{\"continuationItemRenderer\"")));
        }
        JSONArray entries = obj.getJSONArray("contents");
        for (int i = 0; i < entries.length(); i++) {
            JSONObject contents = entries.getJSONObject(i);
            try {
                JSONObject playlistRenderer = contents.getJSONObject("playlistRenderer");
                String playlistId = playlistRenderer.getString("playlistId");
                // The url is taken from the first entry of the first thumbnails array; a missing
                // level throws JSONException, and only this entry is skipped.
                String thumbUrl = playlistRenderer.getJSONArray("thumbnails").getJSONObject(0).getJSONArray("thumbnails").getJSONObject(0).getString("url");
                String title = playlistRenderer.getJSONObject("title").getString("simpleText");
                String videoCount = AppUtils.removeMatches(playlistRenderer.getJSONObject("videoCountText").getJSONArray("runs").getJSONObject(0).getString("text"), Pattern.compile("[^0-9]")).trim();
                if (TextUtils.isEmpty(videoCount)) {
                    // Count text with no digits is stored as "0" instead of an empty string.
                    videoCount = "0";
                }
                data.add(new PlaylistBean(playlistId, title, thumbUrl, videoCount));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Catches every Exception: a failure on one item drops only that item, and a failure reading
     * the root or the items array returns an empty list.
     */
    public static ArrayList<PlaylistBean> getPlaylistBeanFromJson(String jsonString) {
        ArrayList<PlaylistBean> data = new ArrayList<>();
        try {
            JSONArray items = new JSONObject(jsonString).getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                try {
                    JSONObject item = items.getJSONObject(i);
                    String id = item.getString("id");
                    JSONObject snippet = item.getJSONObject("snippet");
                    // An item is kept only when AssetDecoder.isExcluded returns false for both its
                    // channelId and its videoOwnerChannelId value.
                    if (!AssetDecoder.isExcluded(AppUtils.getJsonString(snippet, "channelId"))) {
                        if (!AssetDecoder.isExcluded(AppUtils.getJsonString(snippet, "videoOwnerChannelId"))) {
                            String title = snippet.getString("title");
                            JSONObject thumbnails = snippet.getJSONObject("thumbnails");
                            String[] sizes = {"standard", "high", "medium", "default"};
                            // thumbUrl stays null when no size is present or every present one
                            // ends in /hq1.jpg, and the bean is still added.
                            String thumbUrl = null;
                            // First available size, skipping /hq1.jpg images
                            for (int j = 0; j < 4; j++) {
                                String size = sizes[j];
                                if (thumbnails.has(size)) {
                                    String url = thumbnails.getJSONObject(size).getString("url");
                                    if (!url.endsWith("/hq1.jpg")) {
                                        thumbUrl = url;
                                        break;
                                    }
                                }
                            }
                            // A missing contentDetails or itemCount throws here and drops the
                            // item, even after a thumbnail was found.
                            data.add(new PlaylistBean(id, title, thumbUrl, Integer.toString(item.getJSONObject("contentDetails").getInt("itemCount"))));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return data;
    }

    /**
     * Takes the first script naming playlistId, thumbnail and playlistRenderer; with no match,
     * script holds the last script's text. A JSONException from dealSearchData reaches the caller,
     * while a failed slice yields an empty list.
     */
    public static ArrayList<PlaylistBean> getPlaylistBeanListFromHtml(String html) throws JSONException {
        ArrayList<PlaylistBean> data = new ArrayList<>();
        ArrayList<Element> scripts = Jsoup.parse(html).getElementsByTag("script");
        String script = "";
        int i = 0;
        while (true) {
            if (i < scripts.size()) {
                script = scripts.get(i).toString();
                if (script.contains("playlistId") && script.contains("thumbnail") && script.contains("playlistRenderer")) {
                    break;
                }
                i++;
            } else {
                break;
            }
        }
        try {
            if (script.contains("playlistRenderer")) {
                dealSearchData(script, data, 1);
            }
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order id, title, thumbUrl, itemCount must match the Parcel constructor.
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.thumbUrl);
        dest.writeString(this.itemCount);
    }

    public PlaylistBean(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.thumbUrl = in.readString();
        this.itemCount = in.readString();
    }
}
