package com.music.hero.free.music;

import android.view.View;

import com.music.hero.free.music.service.VideoService;

public class VideoServiceClickListener implements View.OnClickListener {
    public final VideoService service;

    public VideoServiceClickListener(final VideoService service) {
        this.service = service;
    }

    @Override
    public void onClick(final View v) {
        // Each click asks the held service to skip forward, passing false.
        VideoService.skipForward(this.service, false);
    }
}
