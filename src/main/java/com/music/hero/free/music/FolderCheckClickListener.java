package com.music.hero.free.music;

import android.view.View;

import com.music.hero.free.music.bean.FolderBean;

/**
 * Stores a folder row's checkbox state on its FolderBean (FolderAdapter2).
 */
public class FolderCheckClickListener implements View.OnClickListener {
    public final FolderAdapter2 adapter;
    public final FolderAdapter2.FolderViewHolder holder;
    public final FolderBean folder;

    public FolderCheckClickListener(FolderAdapter2 adapter, FolderAdapter2.FolderViewHolder holder, FolderBean folder) {
        this.adapter = adapter;
        this.holder = holder;
        this.folder = folder;
    }

    @Override
    public void onClick(View v) {
        folder.setChecked(holder.checkBox.isChecked());
    }
}
