/*
 * Row tap handler with two constructors; each sets exactly one of adapter and checkAdapter and
 * leaves the other null. onClick branches on which one is set. With the folder list adapter, it
 * opens the folder's screen. With the checkbox adapter, it flips the folder's check.
 */
package com.music.hero.free.music;

import android.content.Intent;
import android.view.View;

import com.music.hero.free.music.bean.FolderBean;
import com.music.hero.free.music.ui.activity.FavoritePlaylistActivity;

/**
 * A tap on a folder row. In FolderAdapter it opens the folder screen; in FolderCheckAdapter (the rows
 * with a checkbox) it toggles the folder's check.
 */
public class FolderItemClickListener implements View.OnClickListener {
    public final FolderAdapter adapter;
    public final FolderCheckAdapter checkAdapter;
    public final FolderCheckAdapter.FolderViewHolder holder;
    public final FolderBean folder;

    public FolderItemClickListener(FolderAdapter adapter, FolderBean folder) {
        this.adapter = adapter;
        this.checkAdapter = null;
        this.holder = null;
        this.folder = folder;
    }

    public FolderItemClickListener(FolderCheckAdapter checkAdapter, FolderCheckAdapter.FolderViewHolder holder, FolderBean folder) {
        this.adapter = null;
        this.checkAdapter = checkAdapter;
        this.holder = holder;
        this.folder = folder;
    }

    @Override
    public void onClick(View v) {
        // A non-null adapter means this came from the first constructor, so holder is null and
        // must not be touched.
        if (adapter != null) {
            Intent intent = new Intent(adapter.context, FavoritePlaylistActivity.class);
            // The folder is handed over by name only, so the screen must find its contents from
            // that name.
            intent.putExtra("FOLDER_NAME", folder.name);
            adapter.context.startActivity(intent);
            return;
        }
        // A row tap does not toggle the box itself, so the bean is flipped first and then pushed
        // to the box. For example, unchecked becomes true in the bean and then ticked on screen.
        folder.setChecked(!folder.isChecked());
        holder.checkBox.setChecked(folder.isChecked());
    }
}
