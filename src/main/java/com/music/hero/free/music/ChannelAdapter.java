/*
 * Shows ChannelBean items as cards or rows. The adapter's own viewType picks the layout, each bind
 * loads the thumbnail with Glide and sets the title, and a ChannelClickListener holding the
 * adapter and bean handles taps.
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
import com.music.hero.free.music.bean.ChannelBean;

import java.util.ArrayList;

/**
 * Channel cards in a horizontal row: the search results (viewType 13) and the favorites tab's
 * subscribed channels. A tap opens the channel's screen.
 */
public class ChannelAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<ChannelBean> items;
    /**
     * Chooses the layout: 13 gives the card layout, any other value the row layout.
     */
    public int viewType;

    public ChannelAdapter(Context context, int viewType) {
        this(context, new ArrayList<ChannelBean>(), viewType);
    }

    public ChannelAdapter(Context context, ArrayList<ChannelBean> items, int viewType) {
        this.context = context;
        this.items = items;
        this.viewType = viewType;
    }

    @Override
    public int getItemCount() {
        // items is a public, non-final field, so a null list is treated as empty instead of
        // throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // The type argument is ignored; the layout comes from the field, so one adapter always
        // uses one layout.
        View view = LayoutInflater.from(context).inflate(this.viewType == 13
                ? R.layout.list_item_playlist_card : R.layout.list_item_playlist_row, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder genericHolder, int position) {
        // The cast holds because onCreateViewHolder only ever makes this ViewHolder.
        ViewHolder holder = (ViewHolder) genericHolder;
        ChannelBean channel = items.get(position);
        // ic_default shows while the thumbnail loads.
        Glide.with(context).load(channel.thumbUrl).placeholder(R.drawable.ic_default).into(holder.thumbnail);
        holder.titleView.setText(channel.title);
        holder.itemView.setOnClickListener(new ChannelClickListener(this, channel));
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView thumbnail;

        public ViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.iv_item_thumb);
            titleView = view.findViewById(R.id.tv_item_title);
        }
    }
}
