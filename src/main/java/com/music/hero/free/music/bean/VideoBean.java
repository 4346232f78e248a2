package com.music.hero.free.music.bean;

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
        return o instanceof VideoBean && this.id != null && this.id.equals(((VideoBean) o).id);
    }

    @Override
    public int hashCode() {
        return this.id == null ? 0 : this.id.hashCode();
    }
}
