/*
 * Click listener that calls VideoService.playNextVideo with false, the same call the small
 * window's next control uses.
 */
package com.music.hero.free.music;

import android.view.View;

import com.music.hero.free.music.service.VideoService;

/** The controls' next button: the next video by the play mode. */
public class NextButtonListener implements View.OnClickListener {
    public final VideoService service;

    public NextButtonListener(VideoService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        VideoService.playNextVideo(service, false);
    }
}
