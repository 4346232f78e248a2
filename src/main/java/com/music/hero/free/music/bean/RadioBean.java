/*
 * A Parcelable value for a radio station. CREATOR reads the four strings back in the same order
 * that writeToParcel writes them, so adding a field means changing both. equals and hashCode use
 * only id.
 */
package com.music.hero.free.music.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One radio station. Parcel order is id, title, thumbUrl, audioUrl. Two beans are the same station
 * when their ids are equal.
 */
public class RadioBean implements Parcelable {
    public static final Creator<RadioBean> CREATOR = new Creator<RadioBean>() {
        @Override
        public RadioBean createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so these reads line up with the
            // constructor's parameter order.
            return new RadioBean(in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public RadioBean[] newArray(int size) {
            return new RadioBean[size];
        }
    };
    public String id;
    public String title;
    public String thumbUrl;
    public String audioUrl;

    public RadioBean(String id, String title, String thumbUrl, String audioUrl) {
        this.id = id;
        this.title = title;
        this.thumbUrl = thumbUrl;
        this.audioUrl = audioUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.thumbUrl);
        dest.writeString(this.audioUrl);
    }

    @Override
    public boolean equals(Object o) {
        // Beans with the same id are equal even when their titles or URLs differ. A bean with a
        // null id equals nothing, not even itself.
        return o instanceof RadioBean && this.id != null && this.id.equals(((RadioBean) o).id);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which is consistent with equals, because such beans never match.
        return this.id == null ? 0 : this.id.hashCode();
    }
}
