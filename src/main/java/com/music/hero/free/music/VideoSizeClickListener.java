/*
 * Click handler that moves the service to its next video size mode, updates the icon, shrinks to
 * the mini player and saves the mode under "videoSize".
 */
package com.music.hero.free.music;

import android.view.View;
import android.widget.ImageView;

import com.music.hero.free.music.service.VideoService;

public class VideoSizeClickListener implements View.OnClickListener {

    public final int[] imageResIds;
    public final ImageView imageView;
    public final VideoService service;

    public @Override void onClick(View view) {

        // The mode cycles from 1 to the number of icons: with three icons, 1 becomes 2, 2 becomes
        // 3 and 3 becomes 3 % 3 + 1 = 1, and a starting value of 0 becomes 1.
        service.videoSizeMode = service.videoSizeMode % imageResIds.length + 1;
        // The mode is 1-based, so mode 1 shows imageResIds[0].
        imageView.setImageResource(imageResIds[service.videoSizeMode - 1]);
        service.shrinkToMiniPlayer();
        service.preferences.edit().putInt("videoSize", service.videoSizeMode).apply();
    }

    public VideoSizeClickListener(VideoService service, int[] imageResIds, ImageView imageView) {

        this.service = service;
        this.imageResIds = imageResIds;
        this.imageView = imageView;
    }
}
