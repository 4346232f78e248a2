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
        // Each click plays the next video by the play mode.
        VideoService.playNextVideo(this.service, false);
    }
}
