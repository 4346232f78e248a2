/*
 * Keeps the ViewPager in step with the bottom navigation: a tapped tab's index in the menu becomes
 * the page index.
 */
package com.music.hero.free.music;

import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.music.hero.free.music.ui.activity.MainActivity;

/**
 * A tapped bottom tab shows its page; tabs and pages share the same order.
 */
public class BottomTabSelectedListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final MainActivity activity;

    public BottomTabSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Menu menu = activity.bottomNavigationView.getMenu();
        // The tapped item's index is found by matching ids; for example, the third tab gives
        // setCurrentItem(2).
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getItemId() == item.getItemId()) {
                activity.viewPager.setCurrentItem(i);
                break;
            }
        }
        // Returning true lets BottomNavigationView show the item as selected, even when no id
        // matched.
        return true;
    }
}
