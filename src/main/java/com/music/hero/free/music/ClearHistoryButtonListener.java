/*
 * Click handler that only calls SearchActivity's static showClearHistoryDialog with the activity
 * it was built with. Any question or clearing happens inside that method.
 */
package com.music.hero.free.music;

import android.view.View;

import com.music.hero.free.music.ui.activity.SearchActivity;

/**
 * The clear-history button: asks before clearing.
 */
public class ClearHistoryButtonListener implements View.OnClickListener {
    public final SearchActivity activity;

    public ClearHistoryButtonListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SearchActivity.showClearHistoryDialog(activity);
    }
}
