/*
 * Links a genre name to a playlist id and thumbnail url, with an optional localized label and
 * nested playlist bean, and passes all five through a Parcel.
 */
package com.music.hero.free.music.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GenresBean implements Parcelable {
    public static final Creator<GenresBean> CREATOR = new Creator<GenresBean>() {
        @Override
        public GenresBean createFromParcel(Parcel in) {
            return new GenresBean(in);
        }

        @Override
        public GenresBean[] newArray(int size) {
            return new GenresBean[size];
        }
    };
    public String genres;
    public String localize;
    public PlaylistBean playlistBean;
    public String playlistId;
    public String thumbUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * localize and playlistBean start null and must be set separately.
     */
    public GenresBean(String genres, String playlistId, String thumbUrl) {
        this.genres = genres;
        this.playlistId = playlistId;
        this.thumbUrl = thumbUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.genres);
        dest.writeString(this.localize);
        dest.writeString(this.playlistId);
        dest.writeString(this.thumbUrl);
        // The nested bean is written last with the same flags; the Parcel constructor must read it
        // in the same last position, using PlaylistBean's class loader to rebuild it.
        dest.writeParcelable(this.playlistBean, flags);
    }

    public GenresBean(Parcel in) {
        this.genres = in.readString();
        this.localize = in.readString();
        this.playlistId = in.readString();
        this.thumbUrl = in.readString();
        this.playlistBean = in.readParcelable(PlaylistBean.class.getClassLoader());
    }
}
