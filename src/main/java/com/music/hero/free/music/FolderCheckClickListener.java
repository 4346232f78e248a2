/*
 * Click handler for a folder row's checkbox. A CheckBox has already toggled itself by the time
 * onClick runs, so the handler copies the box's new state into the bean.
 */
package com.music.hero.free.music;

import android.view.View;

import com.music.hero.free.music.bean.FolderBean;

/**
 * Stores a folder row's checkbox state on its FolderBean (FolderCheckAdapter).
 */
public class FolderCheckClickListener implements View.OnClickListener {
    public final FolderCheckAdapter adapter;
    public final FolderCheckAdapter.FolderViewHolder holder;
    public final FolderBean folder;

    public FolderCheckClickListener(FolderCheckAdapter adapter, FolderCheckAdapter.FolderViewHolder holder, FolderBean folder) {
        this.adapter = adapter;
        this.holder = holder;
        this.folder = folder;
    }

    @Override
    public void onClick(View v) {
        folder.setChecked(holder.checkBox.isChecked());
    }
}
