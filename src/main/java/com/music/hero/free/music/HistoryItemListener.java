/*
 * Keeps the SearchActivity it was built with, and passes each clicked string unchanged to the
 * static SearchActivity.searchWithText along with that activity.
 */
package com.music.hero.free.music;

import com.music.hero.free.music.ui.activity.SearchActivity;

/**
 * A tapped history row searches its text again.
 */
public class HistoryItemListener {
    public final SearchActivity activity;

    public HistoryItemListener(SearchActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(String text) {
        SearchActivity.searchWithText(activity, text);
    }
}
