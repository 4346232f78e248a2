/*
 * A value object with public fields, built by the constructor or by the static parser. The parser
 * reads a reply's nextPageToken once and copies it onto every item. Any item of a page can
 * therefore start the request for the next page.
 */
package com.music.hero.free.music.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One entry of a playlistItems reply (the YouTube Data API's, and the content host's lists of the
 * same shape). Every item of a page carries that page's nextPageToken ("" on the last page).
 */
public class PlaylistItemBean {
    public String videoId;
    public String videoTitle;
    public String videoDescription;
    public String videoThumbUrl;
    public String videoChannelTitle;
    public String nextPageToken;

    public PlaylistItemBean(String videoId, String videoTitle, String videoDescription, String videoThumbUrl, String videoChannelTitle, String nextPageToken) {
        this.videoId = videoId;
        this.videoTitle = videoTitle;
        this.videoDescription = videoDescription;
        this.videoThumbUrl = videoThumbUrl;
        this.videoChannelTitle = videoChannelTitle;
        this.nextPageToken = nextPageToken;
    }

    /**
     * Never throws. Bad outer JSON (an error reply, say) gives an empty list, and a failure inside
     * one item drops just that item. Deleted and private videos, which have no thumbnails, are
     * left out. The channel is the video owner's when given, else the playlist's.
     */
    public static ArrayList<PlaylistItemBean> getPlaylistItemBeanFromJson(String jsonString) {
        ArrayList<PlaylistItemBean> data = new ArrayList<>();
        try {
            JSONObject reply = new JSONObject(jsonString);
            String nextPageToken = reply.optString("nextPageToken");
            // getJSONArray throws when items is missing, and the outer catch turns that into an
            // empty list.
            JSONArray items = reply.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                try {
                    JSONObject snippet = items.getJSONObject(i).getJSONObject("snippet");
                    // An item with no thumbnails object throws here and is dropped by the inner
                    // catch; a null URL is skipped just below.
                    String thumbUrl = VideoBean.getThumbUrl(snippet.getJSONObject("thumbnails"));
                    // The channel falls back from videoOwnerChannelTitle to channelTitle, and to
                    // "" when both are absent.
                    String channelTitle = snippet.optString("videoOwnerChannelTitle", snippet.optString("channelTitle"));
                    if (thumbUrl == null) {
                        continue;
                    }
                    // resourceId.videoId and title are required, because getJSONObject and
                    // getString throw; description is optional and defaults to "".
                    data.add(new PlaylistItemBean(snippet.getJSONObject("resourceId").getString("videoId"), snippet.getString("title"),
                            snippet.optString("description"), thumbUrl, channelTitle, nextPageToken));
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
