/*
 * Shows videoList followed by at most one status row, chosen by loadState, which is inherited from
 * ListAdapterBase. getItemCount and getItemViewType both read loadState, so they always agree on
 * whether the extra row exists and which layout it gets. The show methods and onDataAdded only
 * switch loadState and redraw everything; no method here adds to videoList.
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
import com.music.hero.free.music.bean.VideoBean;

import java.util.ArrayList;

/**
 * The video list of PlaylistItemRecyclerView: one row per video, then at most one state row
 * (loading, loading more, no data, no network). type is the list's kind: 15 gives the cards of the
 * charts tab's horizontal row, any other type full-width rows. A tap on a video queues this list
 * and plays it from that video (VideoPositionClickListener).
 */
public class VideoListAdapter extends ListAdapterBase {
    /**
     * View type 0 is used for videos; each non-loaded state has its own type.
     */
    public static final int VIEW_TYPE_VIDEO = 0;
    public static final int VIEW_TYPE_LOADING = 1;
    public static final int VIEW_TYPE_LOADING_MORE = 2;
    public static final int VIEW_TYPE_NO_DATA = 3;
    public static final int VIEW_TYPE_NO_NETWORK = 4;

    public final Context context;
    public final int type;
    public final ArrayList<VideoBean> videoList = new ArrayList<>();

    public VideoListAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    /** Shows the loading row (the first page is on its way). */
    public void showLoading() {
        // A full redraw is used because both the row count and the type of the last row can
        // change.
        loadState = LoadState.LOADING;
        notifyDataSetChanged();
    }

    /** Shows the loading-more row after the items (a further page is on its way). */
    public void showLoadingMore() {
        loadState = LoadState.LOADING_MORE;
        notifyDataSetChanged();
    }

    /** Videos were appended to videoList: drops the state row and shows them. */
    public void onDataAdded() {
        loadState = LoadState.LOADED;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Only LOADED drops the extra row. For example, 10 videos with LOADING_MORE give 11 items,
        // the last being the loading-more row. NO_DATA with no videos gives one item, the no-data
        // row.
        return loadState == LoadState.LOADED ? videoList.size() : videoList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < videoList.size()) {
            return VIEW_TYPE_VIDEO;
        }
        // LOADING, and any state not named here, falls back to the loading row. LOADED never
        // reaches this switch, because it has no extra position.
        switch (loadState) {
            case LOADING_MORE:
                return VIEW_TYPE_LOADING_MORE;
            case NO_DATA:
                return VIEW_TYPE_NO_DATA;
            case NO_NETWORK:
                return VIEW_TYPE_NO_NETWORK;
            default:
                return VIEW_TYPE_LOADING;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case VIEW_TYPE_VIDEO:
                // Type 15 picks the card layout. Both layouts must contain iv_thumbnail, tv_title
                // and tv_channel, because VideoHolder looks these up.
                return new VideoHolder(inflater.inflate(type == 15 ? R.layout.item_playlist_video_card : R.layout.item_playlist_video, parent, false));
            case VIEW_TYPE_LOADING_MORE:
                return new StateHolder(inflater.inflate(R.layout.item_list_loading_more, parent, false));
            case VIEW_TYPE_NO_DATA:
                return new StateHolder(inflater.inflate(R.layout.item_list_no_data, parent, false));
            case VIEW_TYPE_NO_NETWORK:
                return new StateHolder(inflater.inflate(R.layout.item_list_no_network, parent, false));
            default:
                return new StateHolder(inflater.inflate(R.layout.item_list_loading, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // State rows carry no data to bind.
        if (!(holder instanceof VideoHolder)) {
            return;
        }
        VideoHolder videoHolder = (VideoHolder) holder;
        VideoBean video = videoList.get(position);
        Glide.with(context).load(video.thumbUrl).into(videoHolder.ivThumbnail);
        videoHolder.tvTitle.setText(video.title);
        videoHolder.tvChannel.setText(video.channelTitle);
        // The listener captures position; it stays correct because every state change redraws the
        // whole list.
        videoHolder.itemView.setOnClickListener(new VideoPositionClickListener(this, position));
    }

    public static class VideoHolder extends RecyclerView.ViewHolder {
        public final ImageView ivThumbnail;
        public final TextView tvTitle;
        public final TextView tvChannel;

        public VideoHolder(View view) {
            super(view);
            ivThumbnail = view.findViewById(R.id.iv_thumbnail);
            tvTitle = view.findViewById(R.id.tv_title);
            tvChannel = view.findViewById(R.id.tv_channel);
        }
    }

    /**
     * State rows are layout only, so the holder keeps no views.
     */
    public static class StateHolder extends RecyclerView.ViewHolder {
        public StateHolder(View view) {
            super(view);
        }
    }
}
