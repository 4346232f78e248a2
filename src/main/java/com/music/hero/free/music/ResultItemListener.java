/*
 * Bridges StringListAdapter's item callback to the static SearchActivity.searchWithText. It passes
 * the tapped row's string unchanged, together with the activity it was built with.
 */
package com.music.hero.free.music;

import com.music.hero.free.music.ui.activity.SearchActivity;

/**
 * A tapped suggestion row (rv_result) searches its text.
 */
public class ResultItemListener implements StringListAdapter.ItemClickListener {
    public final SearchActivity activity;

    public ResultItemListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(String item) {
        SearchActivity.searchWithText(activity, item);
    }
}
