/*
 * Click listener for the small window's next control. It calls VideoService.playNextVideo with
 * false, the same call the controls' next button makes.
 */
package com.music.hero.free.music;

import android.view.View;

import com.music.hero.free.music.service.VideoService;

public class MiniPlayerNextListener implements View.OnClickListener {
    public final VideoService service;

    public MiniPlayerNextListener(final VideoService service) {
        this.service = service;
    }

    @Override
    public void onClick(final View v) {
        // Each click plays the next video by the play mode.
        VideoService.playNextVideo(this.service, false);
    }
}
