/*
 * Binds a video list to video_row rows, each with a thumbnail and title, and highlights the row at
 * selectedPosition. The constructor builds one FolderDialog as an overlay window, so the dialog
 * can appear from the service context. Every row's VideoMoreClickListener reuses that dialog, and
 * each row tap goes to VideoItemClickListener with the bound position.
 */
package com.music.hero.free.music;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.music.hero.free.music.bean.VideoBean;

import java.util.ArrayList;

/**
 * Lists videos; the row at selectedPosition is highlighted. The folder dialog is built once here
 * and shared by every row's "more" button.
 */
public class VideoQueueAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<VideoBean> videos;
    /**
     * Defaults to 0, so the first row is highlighted until this is set. After changing it, both
     * the old row and the new row must be rebound.
     */
    public int selectedPosition;

    public FolderDialog dialog;

    public VideoQueueAdapter(Context context, ArrayList<VideoBean> videos) {
        this.context = context;
        this.videos = videos;

        // Built once per adapter rather than once per click; its window type must be set before it
        // is first shown.
        dialog = new FolderDialog(this.context);
        // From Android O, apps must use TYPE_APPLICATION_OVERLAY for overlay windows, so older
        // releases keep the older system type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
        }
        // Marks the dialog as floating and hides its entries 0, 2, 4 and 5 for queue rows.
        dialog.isFloating = true;
        dialog.hideItems(0, 2, 4, 5);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.video_row, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only ever builds VideoViewHolder, so this cast always holds.
        VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
        final VideoBean video = videos.get(position);
        // Loads each thumbnail at a fixed 165x100 size.
        Glide.with(context).load(video.thumbUrl).override(165, 100).into(videoViewHolder.thumbnail);
        videoViewHolder.titleView.setText(video.title);

        videoViewHolder.moreButton.setOnClickListener(new VideoMoreClickListener(this, video));

        // A recycled holder may still carry the highlight, so non-selected rows get an explicit
        // transparent (0) background.
        int stateColor = 0;
        if (position == selectedPosition) {
            // #4DFFFFFF is white at an alpha of 0x4D, which is 77 of 255, about 30%.
            stateColor = Color.parseColor("#4DFFFFFF");
        }
        videoViewHolder.itemView.setBackgroundColor(stateColor);

        // The listener captures the bound position, so rows must be rebound after items are
        // inserted, removed or moved.
        videoViewHolder.itemView.setOnClickListener(new VideoItemClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty rather than throwing.
        return videos == null ? 0 : videos.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView titleView;
        public ImageView moreButton;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            titleView = itemView.findViewById(R.id.title);
            moreButton = itemView.findViewById(R.id.more);
        }
    }

    /**
     * Matches by equals; returns -1 when the video is absent.
     */
    public int indexOfVideo(VideoBean video) {
        return videos.indexOf(video);
    }
}
