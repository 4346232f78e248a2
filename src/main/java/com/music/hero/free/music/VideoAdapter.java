/*
 * Binds one folder's videos to a RecyclerView and adds a blank footer row after them. A row tap
 * hands the whole list to VideoQueue and starts VideoService at the row's position. The "more"
 * button opens a new FolderDialog preset with the folder name and the row's video. The constructor
 * keeps the caller's list reference, so removeVideo edits that same list.
 */
package com.music.hero.free.music;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.music.hero.free.music.bean.VideoBean;
import com.music.hero.free.music.service.VideoService;

import java.util.ArrayList;

/**
 * The videos of one folder (FavoritePlaylistActivity). A row tap plays the folder from that row;
 * the row's menu offers "play next" and "remove from playlist". The list ends in one empty footer
 * row, so getItemCount is videos.size() + 1.
 */
public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * TYPE_VIDEO is used for positions below videos.size(), and TYPE_FOOTER for the single
     * position after them.
     */
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_FOOTER = 1;

    public Context context;
    public ArrayList<VideoBean> videos;
    public String folderName;

    public VideoAdapter(Context context, ArrayList<VideoBean> videos, String folderName) {
        this.context = context;
        this.videos = videos;
        this.folderName = folderName;
    }

    /**
     * Matches through VideoBean.equals, by way of ArrayList.contains.
     */
    public boolean containsVideo(VideoBean video) {
        return videos.contains(video);
    }

    /**
     * Does nothing when the video is absent, because indexOf returns -1.
     */
    public void removeVideo(VideoBean video) {
        int index = videos.indexOf(video);
        if (index != -1) {
            videos.remove(index);
            notifyItemRemoved(index);
            // After a removal the rows below shift up, so they are rebound and their click
            // listeners capture new positions. For example, with 5 videos, removing index 1 leaves
            // getItemCount at 5, and the range covers positions 1 to 4 (4 rows, footer included).
            notifyItemRangeChanged(index, getItemCount() - index);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 3 videos, positions 0 to 2 are videos and position 3 is the footer.
        return position < videos.size() ? TYPE_VIDEO : TYPE_FOOTER;
    }

    @Override
    public int getItemCount() {
        return videos.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // The footer is a plain View 60dp high that leaves space below the last video; nothing
            // is bound to it.
            View footer = new View(context);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    AppUtils.dpToPx(context, 60)));
            // An empty anonymous subclass is used because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_video_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Footer holders have no data to bind.
        if (!(holder instanceof VideoViewHolder)) {
            return;
        }
        VideoViewHolder videoHolder = (VideoViewHolder) holder;
        // The listeners below capture position, so each stays correct only while the row is
        // rebound after every change to the list.
        final VideoBean video = videos.get(position);
        Glide.with(context).load(video.thumbUrl).placeholder(R.drawable.ic_default)
                .error(R.drawable.ic_default).into(videoHolder.thumbnail);
        videoHolder.titleView.setText(video.title);
        videoHolder.channelView.setText(video.channelTitle);
        videoHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoService.class);
                // The whole folder list becomes the queue, and VIDEO_POS sets where the service
                // starts. For example, tapping the third row passes 2.
                VideoQueue.setVideos(videos);
                intent.putExtra("VIDEO_POS", position);
                AppUtils.startService(context, intent);
            }
        });
        videoHolder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FolderDialog dialog = new FolderDialog(context);
                dialog.folderName = folderName;
                dialog.item = video;
                // Hides the dialog's entries 0, 2 and 3 for folder rows; the indices are the
                // dialog's own.
                dialog.hideItems(0, 2, 3);
                dialog.show();
            }
        });
    }

    /**
     * Holds the four views looked up in layout_video_item.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView titleView;
        public TextView channelView;
        public ImageView moreButton;

        public VideoViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.iv_video_thumb);
            titleView = view.findViewById(R.id.tv_video_title);
            channelView = view.findViewById(R.id.tv_video_channel);
            moreButton = view.findViewById(R.id.iv_video_more);
        }
    }
}
