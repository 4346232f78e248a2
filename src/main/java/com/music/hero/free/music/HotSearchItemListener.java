/*
 * Implements the adapter's click callback by ignoring the bean and passing the shown title to
 * SearchActivity.searchWithText on the activity given at construction.
 */
package com.music.hero.free.music;

import com.music.hero.free.music.bean.HotSearchBean;
import com.music.hero.free.music.ui.activity.SearchActivity;

/**
 * A tapped hot-search cell searches the title it shows.
 */
public class HotSearchItemListener implements HotSearchAdapter.OnHotSearchClickListener {
    public final SearchActivity activity;

    public HotSearchItemListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHotSearchClick(HotSearchBean bean, String title) {
        SearchActivity.searchWithText(activity, title);
    }
}
