/*
 * Click handler that resets the search activity's searching flag and empties its input field.
 */
package com.music.hero.free.music;

import android.view.View;

import com.music.hero.free.music.ui.activity.SearchActivity;

/**
 * Empties the search input and goes back to the hot/history panel.
 */
public class ClearInputClickListener implements View.OnClickListener {
    public final SearchActivity activity;

    public ClearInputClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The flag is reset before setText, so any text listener that setText triggers already
        // reads false.
        activity.searching = false;
        activity.searchInput.setText("");
    }
}
