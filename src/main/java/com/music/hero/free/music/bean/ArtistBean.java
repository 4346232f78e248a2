/*
 * Carries an artist's name, thumbnail url and channel id between Android components as a
 * Parcelable. The static getThumbnailFromJson helper picks a thumbnail url out of a JSON response
 * with an items array and touches no instance.
 */
package com.music.hero.free.music.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArtistBean implements Parcelable {
    public static final Creator<ArtistBean> CREATOR = new Creator<ArtistBean>() {
        @Override
        public ArtistBean createFromParcel(Parcel in) {
            return new ArtistBean(in);
        }

        @Override
        public ArtistBean[] newArray(int size) {
            return new ArtistBean[size];
        }
    };
    public String channelId;
    public String name;
    public String thumbUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the name is set; channelId and thumbUrl stay null until assigned.
     */
    public ArtistBean(String name) {
        this.name = name;
    }

    /**
     * Reads only the first item's snippet.thumbnails. It returns null when items is empty, when
     * parsing fails (the exception is printed, not thrown) or when no listed size qualifies. For
     * example, if standard is absent, high ends in /hq1.jpg and medium exists, medium is returned.
     */
    public static String getThumbnailFromJson(String json) {
        String thumbUrl = null;
        try {
            JSONArray items = new JSONObject(json).getJSONArray("items");
            if (items.length() <= 0) {
                return null;
            }
            JSONObject thumbnails = items.getJSONObject(0).getJSONObject("snippet").getJSONObject("thumbnails");
            String[] sizes = {"standard", "high", "medium", "default"};
            int i = 0;
            // First available size, skipping /hq1.jpg images
            while (i < 4) {
                String size = sizes[i];
                if (thumbnails.has(size)) {
                    String url = thumbnails.getJSONObject(size).getString("url");
                    if (!url.endsWith("/hq1.jpg")) {
                        thumbUrl = url;
                        break;
                    }
                }
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return thumbUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order name, thumbUrl, channelId must match the read order in the Parcel
        // constructor.
        dest.writeString(this.name);
        dest.writeString(this.thumbUrl);
        dest.writeString(this.channelId);
    }

    public ArtistBean(Parcel in) {
        this.name = in.readString();
        this.thumbUrl = in.readString();
        this.channelId = in.readString();
    }
}
