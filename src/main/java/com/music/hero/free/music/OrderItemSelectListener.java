/*
 * Applies a sort choice from the favorites popup. The clicked position is the order code: it is
 * saved on the fragment and in preferences, shown by its label and marked in the popup, and then
 * it re-sorts the folders.
 */
package com.music.hero.free.music;

import android.view.View;
import android.widget.AdapterView;

/**
 * A pick in the sort popup: stores favoriteOrder, shows its label and re-sorts the folders.
 */
public class OrderItemSelectListener implements AdapterView.OnItemClickListener {
    public final FavoritesFragment fragment;
    public final int[] labelIds;

    public OrderItemSelectListener(FavoritesFragment fragment, int[] labelIds) {
        this.fragment = fragment;
        this.labelIds = labelIds;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.favoriteOrder = position;
        fragment.preferences.edit().putInt("favoriteOrder", position).apply();
        // labelIds must follow the popup's item order, since position indexes it directly.
        fragment.orderLabel.setText(labelIds[position]);
        fragment.sortPopup.setSelection(position);
        FavoritesFragment.applySortOrder(fragment, position);
        // The popup closes only after the sort has been applied.
        fragment.sortPopup.dismiss();
    }
}
