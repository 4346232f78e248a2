/*
 * Links the ViewPager to MainActivity's bottom navigation by checking the menu item at the
 * selected page's index.
 */
package com.music.hero.free.music;

import androidx.viewpager.widget.ViewPager;

import com.music.hero.free.music.ui.activity.MainActivity;

/**
 * Keeps the bottom navigation on the tab of the page the pager shows.
 */
public class MainPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final MainActivity activity;

    public MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Assumes that page i and menu item i are the same tab, in the same order.
        activity.bottomNavigationView.getMenu().getItem(position).setChecked(true);
    }
}
