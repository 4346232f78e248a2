/*
 * Anchors the fragment's shared sort popup to the clicked view each time and then shows it;
 * OrderItemSelectListener handles the pick.
 */
package com.music.hero.free.music;

import android.view.View;

/**
 * Opens the sort popup under the order label.
 */
public class OrderLabelClickListener implements View.OnClickListener {
    public final FavoritesFragment fragment;

    public OrderLabelClickListener(FavoritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.sortPopup.setAnchorView(v);
        fragment.sortPopup.show();
    }
}
