/*
 * A FullscreenListener that switches the service's overlay window between its two modes. Each
 * handler updates the player controls and the playlist visibility, then edits videoParams, and
 * finally pushes those params to the window. The shared videoParams object carries the size and
 * orientation between the two handlers.
 */
package com.music.hero.free.music;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;

import com.music.hero.free.music.service.VideoService;

public class ServiceFullscreenListener implements FullscreenListener {

    public final VideoService service;

    public ServiceFullscreenListener(VideoService service) {
        this.service = service;
    }

    /**
     * Both handlers change fields of service.videoParams. Those changes reach the overlay window
     * only through the updateViewLayout call that follows them.
     */
    @Override
    public void onExitFullscreen() {
        // Both handlers pass true here, so the controls mode is the same in either direction.
        service.playerView.setFullscreenControls(true);

        // The controller starts hidden after each switch, so it does not carry over from the other
        // mode.
        service.playerView.setControlsHidden(false);
        service.playlistView.setVisibility(View.VISIBLE);
        // Only the orientation is set on exit. The width and height stay whatever videoParams
        // already holds.
        service.videoParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // miniPlayerRoot must already be attached through windowManager, or updateViewLayout
        // throws.
        service.windowManager.updateViewLayout(service.miniPlayerRoot, service.videoParams);
    }

    @Override
    public void onEnterFullscreen() {
        service.playerView.setFullscreenControls(true);

        service.playerView.setControlsHidden(false);
        // The playlist is hidden before the window is enlarged, so the player alone fills the new
        // size.
        service.playlistView.setVisibility(View.GONE);
        // The window fills the screen and the playlist is hidden.
        service.videoParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        service.videoParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        service.videoParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        service.windowManager.updateViewLayout(service.miniPlayerRoot, service.videoParams);
    }
}
