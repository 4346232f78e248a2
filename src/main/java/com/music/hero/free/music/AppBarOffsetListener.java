/*
 * Cross-fades the two titles of the playlist screen from the app bar's scroll offset. It keeps no
 * state beyond the activity it writes to.
 */
package com.music.hero.free.music;

import com.google.android.material.appbar.AppBarLayout;
import com.music.hero.free.music.ui.activity.BasePlaylistActivity;

/**
 * Fades the playlist screen's bar title in as the header collapses, and the large title out.
 */
public class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final BasePlaylistActivity activity;

    public AppBarOffsetListener(BasePlaylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int range = appBarLayout.getTotalScrollRange();
        // verticalOffset runs from 0 (expanded) to -range (collapsed): offset -150 of range 300
        // gives 0.5, so both titles sit at half opacity. A zero range gives 0 instead of dividing
        // by zero.
        float collapsed = range == 0 ? 0f : Math.min(1f, -verticalOffset / (float) range);
        activity.mTvTitle.setAlpha(collapsed);
        activity.mTvLargeTitle.setAlpha(1f - collapsed);
    }
}
