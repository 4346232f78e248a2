/*
 * Shows folders in a RecyclerView, each row with a thumbnail, a name, an item count and a more
 * button. The list is cut to collapsedCount rows until isExpanded is set. Thumbnails come from the
 * first video stored under the folder's name in the collection database that the constructor
 * opens. Clicks on a row and on its more button go to listener objects built at each bind from
 * this adapter and the folder.
 */
package com.music.hero.free.music;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.music.hero.free.music.bean.FolderBean;

import java.util.ArrayList;
import java.util.Iterator;

public class FolderAdapter extends RecyclerView.Adapter {

    public Context context;
    public int collapsedCount = 3;
    public boolean isExpanded;
    public MusicDatabaseHelper database;
    public ArrayList<FolderBean> folders;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FolderViewHolder folderViewHolder = (FolderViewHolder) holder;
        FolderBean folder = folders.get(position);
        // A folder with items must have at least one stored video, since get(0) throws
        // IndexOutOfBoundsException on an empty result; folders with no items show the default
        // drawable.
        if (folder.itemCount > 0) {
            Glide.with(context)
                    .load(database.getPlaylistVideos(folder.name, 0, 1).get(0).thumbUrl)
                    .placeholder(R.drawable.ic_default).error(R.drawable.ic_default).override(320, 180)
                    .into(folderViewHolder.thumbView);
        } else {
            Glide.with(context)
                    .load(R.drawable.ic_default)
                    .into(folderViewHolder.thumbView);
        }
        folderViewHolder.countView.setText(String.valueOf(folder.itemCount));
        folderViewHolder.nameView.setText(folder.name);
        folderViewHolder.moreView.setOnClickListener(new FolderMoreClickListener(this, folder));
        folderViewHolder.itemView.setOnClickListener(new FolderItemClickListener(this, folder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new FolderViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_folder, viewGroup, false));
    }

    public FolderAdapter(Context context, ArrayList<FolderBean> folders) {
        this.context = context;
        this.folders = folders;
        database = new MusicDatabaseHelper(context, "collection_database");
    }

    @Override
    public int getItemCount() {
        int n;
        if (folders == null) {
            n = 0;
        } else {
            n = folders.size();
        }
        // Example: with 5 folders the count is 3 while collapsed and 5 when expanded; a null list
        // gives 0.
        return !isExpanded ? Math.min(n, collapsedCount) : n;
    }

    public final FolderBean findAllVideosFolder() {
        Iterator<FolderBean> iterator = folders.iterator();
        while (iterator.hasNext()) {
            FolderBean folderBean = iterator.next();
            // Matches by the localized title string, returning the first folder whose name equals
            // it, or null when none does; folders must be non-null here.
            if (folderBean.name.equals(context.getString(R.string.title_all_videos))) {
                return folderBean;
            }
        }
        return null;
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {

        public TextView countView;
        public TextView nameView;
        public ImageView moreView;
        public ImageView thumbView;

        public FolderViewHolder( View view){
            super(view);
            this.thumbView = view.findViewById(R.id.thumbView);
            this.countView =  view.findViewById(R.id.countView);
            this.nameView =  view.findViewById(R.id.nameView);
            this.moreView =  view.findViewById(R.id.moreView);
        }
    }
}
