/*
 * A click handler that stops the given video service by calling its stopSelf when the view is
 * tapped.
 */
package com.music.hero.free.music;

import android.view.View;

import com.music.hero.free.music.service.VideoService;

public class VideoStopClickListener implements View.OnClickListener {

    public final VideoService service;

    public VideoStopClickListener(VideoService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        service.stopSelf();
    }
}
