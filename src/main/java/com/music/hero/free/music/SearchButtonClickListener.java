/*
 * Forwards a click to the static SearchActivity.searchFor with the activity it holds. The clicked
 * view itself is not used.
 */
package com.music.hero.free.music;

import android.view.View;

import com.music.hero.free.music.ui.activity.SearchActivity;

/**
 * The search button searches the input.
 */
public class SearchButtonClickListener implements View.OnClickListener {
    public final SearchActivity activity;

    public SearchButtonClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SearchActivity.searchFor(activity);
    }
}
