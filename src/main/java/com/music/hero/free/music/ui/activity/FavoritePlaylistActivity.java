/*
 * Shows a playlist folder stored in the local database rather than a remote channel.
 * initRecyclerView loads the folder's videos into a VideoAdapter during the base onCreate.
 * refreshHeader then shows the first video's thumbnail, the folder name and the count, or hides
 * the app bar when the folder is empty. Two event handlers keep the list in step with the
 * database: editFavorite2 reconciles one video, and removeFromPlaylist deletes one.
 */
package com.music.hero.free.music.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.hero.free.music.AppUtils;
import com.music.hero.free.music.PlaylistHeaderLoader;
import com.music.hero.free.music.R;
import com.music.hero.free.music.VideoAdapter;
import com.music.hero.free.music.bean.MsgBean;
import com.music.hero.free.music.bean.VideoBean;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FavoritePlaylistActivity
        extends BasePlaylistActivity {
    public VideoAdapter adapter;
    public LinearLayoutManager layoutManager;
    public String folderName;

    /**
     * Compares the database with the adapter for this video. If it is present only in the adapter
     * it is removed, and if it is present only in the database it is inserted; otherwise the list
     * is left alone. The header is refreshed in every case.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN)
    public void editFavorite2(MsgBean msg) {
        if (msg.msg.equals("editFavorite2")) {
            VideoBean videoBean = (VideoBean) msg.obj;
            if (!this.dbHelper.isVideoInPlaylist(this.folderName, videoBean) && this.adapter.containsVideo(videoBean)) {
                this.adapter.removeVideo(videoBean);
            } else if (this.dbHelper.isVideoInPlaylist(this.folderName, videoBean) && !this.adapter.containsVideo(videoBean)) {
                // Example: with 5 videos the position starts at 5. If getItemCount() is also 5, it
                // becomes 4 and the video is placed before the last one; if getItemCount() is
                // larger, the video goes at the end.
                int position = this.adapter.videos.size();
                if (position >= this.adapter.getItemCount()) {
                    position = this.adapter.getItemCount() - 1;
                }
                this.adapter.videos.add(position, videoBean);
                this.adapter.notifyItemRangeInserted(position, 1);
                // refresh the items shifted by the insertion
                int shiftedCount = this.adapter.getItemCount() - position;
                this.adapter.notifyItemRangeChanged(position, shiftedCount);
            }
            refreshHeader();
        }
    }

    /**
     * Returns the adapter's own list, so changes to it change the adapter's data.
     */
    public ArrayList<VideoBean> getVideoList() {
        return adapter.videos;
    }

    public void initRecyclerView() {
        this.layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        this.mRvPlaylistItem.setLayoutManager(this.layoutManager);
        // The folder's videos are read from the database right here, so the list is filled without
        // waiting on a request.
        this.adapter = new VideoAdapter(this, this.dbHelper.getPlaylistVideos(this.folderName, 0, -1), this.folderName);
        this.mRvPlaylistItem.setAdapter(this.adapter);
        this.mRvPlaylistItem
                .addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    }
                });
    }

    public void initSubscribeButton() {
        this.mBtnSubscribe.setVisibility(View.GONE);
    }

    /**
     * refreshHeader must follow super.onCreate, because adapter is created in initRecyclerView
     * during that call.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshHeader();
        EventBus.getDefault().register(this);
    }

    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("FOLDER_NAME", this.folderName);
    }

    public void readArguments(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            this.folderName = getIntent().getStringExtra("FOLDER_NAME");
            return;
        }
        this.folderName = savedInstanceState.getString("FOLDER_NAME");
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN)
    public void removeFromPlaylist(MsgBean msg) {
        // Deletes the video from the folder and passes -1 to addFolderItems for the one removed
        // item. It then updates the list and header and posts editFavorite with no object.
        if (msg.msg.equals("removeFromPlaylist")) {
            VideoBean videoBean = (VideoBean) msg.obj;
            this.dbHelper.removeVideoFromPlaylist(this.folderName, videoBean);
            this.dbHelper.addFolderItems(this.folderName, -1L);
            this.adapter.removeVideo(videoBean);
            refreshHeader();
            EventBus.getDefault().post(new MsgBean("editFavorite", null));
        }
    }

    /**
     * When the folder has videos, the header height is set from 201 dp through dpToPx. When it is
     * empty, the height is set to 0, so an empty folder shows no app bar space.
     */
    public void refreshHeader() {
        if (!this.adapter.videos.isEmpty()) {
            VideoBean videoBean = this.adapter.videos.get(0);
            this.imageLoader = new PlaylistHeaderLoader(this, videoBean.thumbUrl, this.mIvThumbnail, this.mIvBlur);
            this.imageLoader.load();
            this.mTvTitle.setText(this.folderName);
            this.mTvLargeTitle.setText(this.folderName);
            this.mTvItemCount.setText(this.adapter.videos.size() + getString(R.string.items));
            this.mIbtnPlayAll.setVisibility(View.VISIBLE);
            this.mAppBarLayout.setVisibility(View.VISIBLE);
            this.mAppBarLayout.getLayoutParams().height = AppUtils.dpToPx(this, 201.0F);
            return;
        }
        this.mAppBarLayout.setVisibility(View.INVISIBLE);
        this.mAppBarLayout.getLayoutParams().height = 0;
    }

    /**
     * Only disables the pull gesture; unlike the base version, it never starts the spinner.
     */
    public void showLoading() {
        this.mSwipeRefresh.setEnabled(false);
    }
}
