/*
 * Holds one static video list shared across the app, which setVideos replaces wholesale.
 */
package com.music.hero.free.music;

import com.music.hero.free.music.bean.VideoBean;

import java.util.ArrayList;

public class VideoQueue {
    public static ArrayList<VideoBean> videos = new ArrayList<>();

    public static void setVideos(ArrayList<VideoBean> videoBeans) {
        videos.clear();
        // Copies the caller's elements into the shared list rather than keeping the caller's list.
        videos.addAll(videoBeans);
    }
}
