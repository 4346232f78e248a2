/*
 * Click handler with two constructors, each filling either the fragment or the adapter and folder.
 * onClick branches on whether the fragment is set. With the fragment, it toggles the folder list
 * between expanded and collapsed. Otherwise it opens a FolderDialog for the row's folder, sharing
 * the adapter's database helper.
 */
package com.music.hero.free.music;

import android.view.View;

import com.music.hero.free.music.bean.FolderBean;

/**
 * Two uses: on the favorites tab's "more" row (built with the fragment) it expands or collapses
 * the folder list; on a folder row's menu button (built with the adapter and the folder) it opens
 * the folder menu.
 */
public class FolderMoreClickListener implements View.OnClickListener {
    public final FavoritesFragment fragment;
    public final FolderAdapter adapter;
    public final FolderBean folder;

    public FolderMoreClickListener(FavoritesFragment fragment) {
        this.fragment = fragment;
        this.adapter = null;
        this.folder = null;
    }

    public FolderMoreClickListener(FolderAdapter adapter, FolderBean folder) {
        this.fragment = null;
        this.adapter = adapter;
        this.folder = folder;
    }

    @Override
    public void onClick(View v) {
        if (fragment != null) {
            // The flag is flipped, then the adapter rebinds all rows and the fragment refreshes
            // its show-all row, so the list and that row change together.
            fragment.folderAdapter.isExpanded = !fragment.folderAdapter.isExpanded;
            fragment.folderAdapter.notifyDataSetChanged();
            fragment.refreshShowAll();
            return;
        }
        FolderDialog dialog = new FolderDialog(adapter.context);
        dialog.folderName = folder.name;
        // The dialog's own helper is replaced, so its actions use the same database object as this
        // list.
        dialog.databaseHelper = adapter.database;
        // A folder offers "add to queue" and "rename"; the pinned default folder keeps its name,
        // which the player's favourite toggle writes to.
        if (folder.name.equals(adapter.context.getString(R.string.title_all_videos))) {
            // For the folder titled title_all_videos only rows 0 and 5 stay, add to queue and
            // cancel. Any other folder also keeps row 2, rename.
            dialog.hideItems(1, 2, 3, 4);
        } else {
            dialog.hideItems(1, 3, 4);
        }
        dialog.show();
    }
}
