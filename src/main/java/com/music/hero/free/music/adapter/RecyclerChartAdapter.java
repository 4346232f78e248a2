/*
 * Shows one row per playlist bean in a RecyclerView. onCreateViewHolder inflates the chart row and
 * wraps it in MyViewHolder, whose constructor binds the title and thumbnail fields.
 * onBindViewHolder then loads a drawable chosen by position into the image, sets the bean title
 * and attaches a click listener built from this adapter and the bean. The list is held by
 * reference, so getItemCount reads its current size.
 */
package com.music.hero.free.music.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.music.hero.free.music.ChartClickListener;
import com.music.hero.free.music.R;
import com.music.hero.free.music.StringBuilderHelper;
import com.music.hero.free.music.bean.PlaylistBean;

import java.util.List;

public class RecyclerChartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<PlaylistBean> playlists;

    @Override
    public int getItemCount() {
        return this.playlists.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns MyViewHolder.
        MyViewHolder viewHolder = (MyViewHolder) holder;
        // Title and listener come from the bean, but the thumbnail depends on position alone, so
        // reordering playlists moves titles while images stay in place.
        PlaylistBean item = this.playlists.get(position);
        // Thumbnails are bundled drawables named by position
        Glide.with(this.context).load(this.context.getResources().getIdentifier(StringBuilderHelper.concat("img_chart_", position), "drawable", this.context.getPackageName())).into(viewHolder.ivThumbnail);
        viewHolder.tvTitle.setText(item.title);
        // Each bind sets a fresh listener, so a recycled row reports the bean now at its position,
        // not the one it showed before.
        viewHolder.itemView.setOnClickListener(new ChartClickListener(this, item));
    }

    public RecyclerChartAdapter(Context context, List<PlaylistBean> playlists) {
        this.context = context;
        this.playlists = playlists;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row its layout params and leaves
        // attaching it to the RecyclerView.
        return new MyViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_chart, parent, false));
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.iv_thumbnail)
        public ImageView ivThumbnail;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
