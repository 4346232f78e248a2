/*
 * Turns a YouTube search reply into video ids, pairing each id with the reply's page token so a
 * caller holding any one result can ask for the following page. Each item is read in its own try,
 * so a bad item is skipped while the rest of the page is kept.
 */
package com.music.hero.free.music.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One video result of a YouTube search.list reply. Every result of a page carries that page's
 * nextPageToken ("" on the last page).
 */
public class SearchBean {
    public String videoId;
    public String nextPageToken;

    public SearchBean(String videoId, String nextPageToken) {
        this.videoId = videoId;
        this.nextPageToken = nextPageToken;
    }

    /**
     * Never throws. Bad outer JSON gives an empty list; results that are not videos (channels,
     * playlists) have no id.videoId and are left out.
     */
    public static ArrayList<SearchBean> getSearchBeanFromJson(String jsonString) {
        ArrayList<SearchBean> data = new ArrayList<>();
        try {
            JSONObject reply = new JSONObject(jsonString);
            // optString gives "" when the key is absent, so every result of the last page carries
            // an empty token.
            String nextPageToken = reply.optString("nextPageToken");
            // A reply with no items array throws here, and the outer catch turns that into an
            // empty list.
            JSONArray items = reply.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                try {
                    data.add(new SearchBean(items.getJSONObject(i).getJSONObject("id").getString("videoId"), nextPageToken));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return data;
    }
}
