/*
 * Turns a search results page into a filtered list of channel beans, each carrying id, title,
 * thumbnail, subscriber count, video count and a verified flag as a Parcelable.
 * getChannelListFromHtml picks the script element that mentions channel renderers and hands its
 * text to dealSearchData. That method cuts out the embedded JSON and appends up to ten beans to
 * the given list. getChannelListFromHtml then prunes the list by subscriber count, with a rule
 * that depends on whether any verified channel was parsed.
 */
package com.music.hero.free.music.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.music.hero.free.music.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public class ChannelBean implements Parcelable {
    public static final Creator<ChannelBean> CREATOR = new Creator<ChannelBean>() {
        @Override
        public ChannelBean createFromParcel(Parcel in) {
            return new ChannelBean(in);
        }

        @Override
        public ChannelBean[] newArray(int size) {
            return new ChannelBean[size];
        }
    };
    public String channelId;
    public String title;
    public String thumbUrl;
    public long subscribe;
    public int videoCount;
    public boolean verified;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * For callers without counts: subscribe is 0 and verified is false.
     */
    public ChannelBean(String channelId, String title, int videoCount, String thumbUrl) {
        this(channelId, title, videoCount, thumbUrl, 0, false);
    }

    public ChannelBean(String channelId, String title, int videoCount, String thumbUrl, long subscribe, boolean verified) {
        this.channelId = channelId;
        this.title = title;
        this.videoCount = videoCount;
        this.thumbUrl = thumbUrl;
        this.subscribe = subscribe;
        this.verified = verified;
    }

    /**
     * Appends to data rather than replacing it. Only jsonDataType 1 reads the input; any other
     * value parses an empty string, which org.json rejects with a JSONException.
     */
    public static void dealSearchData(String jsonSearchData, ArrayList<ChannelBean> data, int jsonDataType) throws JSONException {
        JSONObject obj;
        if (jsonDataType != 1) {
            obj = new JSONObject("");
        } else {
            // If either marker is absent, indexOf yields -1 and substring throws
            // StringIndexOutOfBoundsException, which getChannelListFromHtml catches.
            obj = new JSONObject(jsonSearchData.substring(jsonSearchData.indexOf("{\"contents\":[{\"channelRenderer\":"), jsonSearchData.indexOf("},{\"continuationItemRenderer\"")));
        }
        JSONArray entries = obj.getJSONArray("contents");
        // Reads at most the first ten entries, even when more are present.
        int size = Math.min(entries.length(), 10);
        for (int i = 0; i < size; i++) {
            JSONObject contents = entries.getJSONObject(i);
            // A JSONException skips only this entry. Any missing key but ownerBadges drops the
            // channel; a channel without badges is unverified.
            try {
                JSONObject channelRenderer = contents.getJSONObject("channelRenderer");
                String channelId = channelRenderer.getString("channelId");
                String thumbUrl = channelRenderer.getJSONObject("thumbnail").getJSONArray("thumbnails").getJSONObject(0).getString("url");
                String title = channelRenderer.getJSONObject("title").getString("simpleText");
                String subscribeNumber = channelRenderer.getJSONObject("subscriberCountText").getString("simpleText");
                Pattern pattern = Pattern.compile("[^0-9]");
                String subscribeDigits = AppUtils.removeMatches(subscribeNumber, pattern).trim();
                if (TextUtils.isEmpty(subscribeDigits)) {
                    subscribeDigits = "0";
                }
                // A digit string too large for an int throws NumberFormatException, which the
                // JSONException catch does not stop, so it leaves dealSearchData.
                long subscribe = Integer.parseInt(subscribeDigits);
                String videoCountText = AppUtils.removeMatches(channelRenderer.getJSONObject("videoCountText").getJSONArray("runs").getJSONObject(0).getString("text"), pattern).trim();
                if (TextUtils.isEmpty(videoCountText)) {
                    videoCountText = "0";
                }
                int videoCount = Integer.parseInt(videoCountText);
                JSONArray ownerBadges = channelRenderer.optJSONArray("ownerBadges");
                boolean verified = false;
                JSONObject badge = ownerBadges == null ? null : ownerBadges.optJSONObject(0);
                // Upper-casing makes the VERIFIED match case-insensitive.
                if (badge != null && badge.getJSONObject("metadataBadgeRenderer").getString("style").toUpperCase().contains("VERIFIED")) {
                    verified = true;
                }
                data.add(new ChannelBean(channelId, title, videoCount, thumbUrl, subscribe, verified));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scans scripts in order and stops at the first one naming channelId, thumbnail and
     * channelRenderer. With no match, script ends up as the last script's text and is parsed only
     * if it still mentions channelRenderer. A JSONException from dealSearchData reaches the
     * caller.
     */
    public static ArrayList<ChannelBean> getChannelListFromHtml(String html) throws JSONException {
        ArrayList<ChannelBean> arrayList = new ArrayList<>();
        ArrayList<Element> scripts = Jsoup.parse(html).getElementsByTag("script");
        String script = "";
        int i = 0;
        while (true) {
            if (i < scripts.size()) {
                script = scripts.get(i).toString();
                if (script.contains("channelId") && script.contains("thumbnail") && script.contains("channelRenderer")) {
                    break;
                }
                i++;
            } else {
                break;
            }
        }
        try {
            if (script.contains("channelRenderer")) {
                dealSearchData(script, arrayList, 1);
            }
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        // Smallest subscriber count above 100 among verified channels
        long minVerifiedSubscribe = 100L;
        boolean hasVerifiedChannel = false;
        for (ChannelBean bean : arrayList) {
            if (bean.verified) {
                hasVerifiedChannel = true;
                // Example with verified counts 50, 500, 300: the first raises the bound to
                // max(50,100)=100; the second, with the bound still 100, sets it to 500; the third
                // lowers it to 300. If every verified count is at most 100, the bound stays 100.
                if (minVerifiedSubscribe <= 100L) {
                    minVerifiedSubscribe = Math.max(bean.subscribe, 100L);
                } else if (bean.subscribe > 100L) {
                    minVerifiedSubscribe = Math.min(minVerifiedSubscribe, bean.subscribe);
                }
            }
        }
        // With no verified channel, only the first two parsed channels are candidates, and each
        // needs at least 100 subscribers; counts 150, 90, 400 leave just the 150 channel.
        if (!hasVerifiedChannel && !arrayList.isEmpty()) {
            ArrayList<ChannelBean> kept = new ArrayList<>();
            int size = Math.min(arrayList.size(), 2);
            for (int j = 0; j < size; j++) {
                ChannelBean bean = arrayList.get(j);
                if (bean.subscribe >= 100L) {
                    kept.add(bean);
                }
            }
            arrayList.clear();
            arrayList.addAll(kept);
        } else if (hasVerifiedChannel) {
            // Removes every channel, verified or not, below the bound; with the bound at 300,
            // channels at 500 and 300 stay and one at 120 goes.
            Iterator<ChannelBean> iterator = arrayList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().subscribe < minVerifiedSubscribe) {
                    iterator.remove();
                }
            }
        }
        return arrayList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly.
        dest.writeString(this.channelId);
        dest.writeString(this.title);
        dest.writeInt(this.videoCount);
        dest.writeString(this.thumbUrl);
        dest.writeLong(this.subscribe);
        // The flag is stored as a byte, 1 or 0, and any nonzero byte reads back as true.
        dest.writeByte((byte) (this.verified ? 1 : 0));
    }

    public ChannelBean(Parcel in) {
        this.channelId = in.readString();
        this.title = in.readString();
        this.videoCount = in.readInt();
        this.thumbUrl = in.readString();
        this.subscribe = in.readLong();
        this.verified = in.readByte() != 0;
    }
}
