/*
 * A click handler that copies the toggle's checked state into the folder adapter's isExpanded and
 * rebinds every folder row. It then calls the fragment's refreshShowAll.
 */
package com.music.hero.free.music;

import android.view.View;

/**
 * The favorites tab's expand toggle: checked shows every folder, unchecked the first three.
 */
public class ShowAllToggleClickListener implements View.OnClickListener {
    public final FavoritesFragment fragment;

    public ShowAllToggleClickListener(FavoritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.folderAdapter.isExpanded = fragment.showAllToggle.isChecked();
        fragment.folderAdapter.notifyDataSetChanged();
        fragment.refreshShowAll();
    }
}
