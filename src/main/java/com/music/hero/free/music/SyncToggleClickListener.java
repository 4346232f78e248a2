package com.music.hero.free.music;

import android.view.View;

/**
 * The favorites tab's expand toggle: checked shows every folder, unchecked the first three.
 */
public class SyncToggleClickListener implements View.OnClickListener {
    public final FavoritesFragment fragment;

    public SyncToggleClickListener(FavoritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.folderAdapter.isExpanded = fragment.selectAllToggle.isChecked();
        fragment.folderAdapter.notifyDataSetChanged();
        fragment.refreshSelectAll();
    }
}
