/*
 * Closes the given SearchActivity with finish() on any click of the view it is attached to.
 */
package com.music.hero.free.music;

import android.view.View;

import com.music.hero.free.music.ui.activity.SearchActivity;

/**
 * 点击后关闭搜索页面
 */
public class SearchActivityBackListener implements View.OnClickListener {
    public final SearchActivity activity;

    public SearchActivityBackListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
