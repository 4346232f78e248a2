/*
 * Shows a list of PlaylistBean items in a RecyclerView. The viewType fixed at construction picks
 * either a card or a row layout for every item. Binding loads the thumbnail with Glide, sets the
 * title and attaches a PlaylistClickListener that holds the adapter and the bound item.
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

import com.music.hero.free.music.bean.PlaylistBean;

import java.util.ArrayList;

public class PlaylistAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<PlaylistBean> items;
    public int viewType;

    /**
     * Starts with its own empty list.
     */
    public PlaylistAdapter(Context context, int viewType) {
        this.context = context;
        this.items = new ArrayList<>();
        this.viewType = viewType;
    }

    /**
     * Uses the caller's list directly, so later changes to it appear here. A null list yields an
     * item count of 0.
     */
    public PlaylistAdapter(Context context, ArrayList<PlaylistBean> playlists, int viewType) {
        this.context = context;
        this.items = playlists;
        this.viewType = viewType;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Chooses the layout from the field set in the constructor. The method's own viewType
        // parameter is ignored. Value 13 gives the card layout, and any other value gives the row
        // layout.
        View view = LayoutInflater.from(context).inflate(this.viewType == 13
                ? R.layout.list_item_playlist_card : R.layout.list_item_playlist_row, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder genericHolder, int position) {
        ViewHolder holder = (ViewHolder) genericHolder;
        PlaylistBean playlist = items.get(position);
        // override(2 * 81) asks Glide for a 162 x 162 pixel target size.
        Glide.with(context).load(playlist.thumbUrl).override(2 * 81).into(holder.thumbnail);
        holder.titleView.setText(playlist.title);
        // A new listener is created on each bind, so a recycled view gets one tied to its current
        // item.
        holder.itemView.setOnClickListener(new PlaylistClickListener(this, playlist));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView thumbnail;

        public ViewHolder(View view) {
            super(view);
            // Views are looked up once per holder, not on each bind.
            thumbnail = view.findViewById(R.id.iv_item_thumb);
            titleView = view.findViewById(R.id.tv_item_title);
        }
    }
}
