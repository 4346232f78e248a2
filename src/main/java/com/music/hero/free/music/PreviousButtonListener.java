/*
 * Click listener that calls the static VideoService.playPreviousVideo for its service; unlike the
 * next buttons, it passes no extra flag.
 */
package com.music.hero.free.music;

import android.view.View;

import com.music.hero.free.music.service.VideoService;

/** The controls' previous button: the previous video by the play mode. */
public class PreviousButtonListener implements View.OnClickListener {
    public final VideoService service;

    public PreviousButtonListener(VideoService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        VideoService.playPreviousVideo(service);
    }
}
