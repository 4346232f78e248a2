/*
 * Key listener that consumes BACK while the player is fullscreen and leaves every other key to
 * default handling.
 */
package com.music.hero.free.music;

import android.view.KeyEvent;
import android.view.View;

import com.music.hero.free.music.service.VideoService;

/** BACK on the player while it is fullscreen leaves fullscreen. */
public class PlayerKeyListener implements View.OnKeyListener {
    public final VideoService service;

    public PlayerKeyListener(VideoService service) {
        this.service = service;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && service.playerView.fullscreen) {
            // Both the down and up events are consumed, but only the up event exits, so one press
            // exits once and the down event reaches no other handler.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                service.playerView.exitFullscreen();
            }
            return true;
        }
        return false;
    }
}
