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

/**
 * Shows the videos of the local playlist folder folderName, loaded from the database rather than
 * from the network.
 */
public class FavoritePlaylistActivity
        extends BasePlaylistActivity {
    public VideoAdapter adapter;
    public LinearLayoutManager layoutManager;
    public String folderName;

    @Subscribe(
            threadMode = ThreadMode.MAIN)
    public void editFavorite2(MsgBean paramMsgBean) {
        // Brings the adapter in line with the database for one video: remove it if it left the
        // folder, add it if it joined. In either case the header refreshes.
        if (paramMsgBean.msg.equals("editFavorite2")) {
            VideoBean videoBean = (VideoBean) paramMsgBean.obj;
            if (!this.dbHelper.isVideoInPlaylist(this.folderName, videoBean) && this.adapter.containsVideo(videoBean)) {
                this.adapter.removeVideo(videoBean);
            } else if (this.dbHelper.isVideoInPlaylist(this.folderName, videoBean) && !this.adapter.containsVideo(videoBean)) {
                VideoAdapter videoAdapter = this.adapter;
                // With 5 videos and 5 items, position becomes 4, so the video goes in ahead of the
                // last one. With 6 items counted, position stays 5 and the video is appended.
                int position = videoAdapter.videos.size();
                if (position >= videoAdapter.getItemCount()) {
                    position = videoAdapter.getItemCount() - 1;
                }
                videoAdapter.videos.add(position, videoBean);
                videoAdapter.notifyItemRangeInserted(position, 1);
                // refresh the items shifted by the insertion
                int shiftedCount = videoAdapter.getItemCount() - position;
                videoAdapter.notifyItemRangeChanged(position, shiftedCount);
            }
            refreshHeader();
        }
    }

    public ArrayList<VideoBean> getVideoList() {
        return adapter.videos;
    }

    public void initRecyclerView() {
        this.layoutManager = new LinearLayoutManager(this, 1, false);
        this.mRvPlaylistItem.setLayoutManager(this.layoutManager);
        // The list is read from the database synchronously, so it is complete by the time onCreate
        // calls refreshHeader.
        this.adapter = new VideoAdapter(this, this.dbHelper.getPlaylistVideos(this.folderName, 0, -1), this.folderName);
        this.mRvPlaylistItem.setAdapter(this.adapter);
        this.mRvPlaylistItem
                .addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView paramRecyclerView, int paramInt1, int paramInt2) {
                    }
                });
    }

    public void initSubscribeButton() {
        // A local folder has no subscription, so the button is hidden.
        this.mBtnSubscribe.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // refreshHeader reads the adapter, which super.onCreate has already built through
        // initRecyclerView.
        refreshHeader();
        EventBus.getDefault().register(this);
    }

    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onSaveInstanceState(Bundle paramBundle) {
        super.onSaveInstanceState(paramBundle);
        paramBundle.putString("FOLDER_NAME", this.folderName);
    }

    public void readArguments(Bundle paramBundle) {
        if (paramBundle == null) {
            this.folderName = getIntent().getStringExtra("FOLDER_NAME");
            return;
        }
        this.folderName = paramBundle.getString("FOLDER_NAME");
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN)
    public void removeFromPlaylist(MsgBean paramMsgBean) {
        if (paramMsgBean.msg.equals("removeFromPlaylist")) {
            VideoBean videoBean = (VideoBean) paramMsgBean.obj;
            // The database row and the folder's stored count change together before the adapter
            // does. editFavorite then tells other screens.
            this.dbHelper.removeVideoFromPlaylist(this.folderName, videoBean);
            this.dbHelper.addFolderItems(this.folderName, -1L);
            this.adapter.removeVideo(videoBean);
            refreshHeader();
            EventBus.getDefault().post(new MsgBean("editFavorite", null));
        }
    }

    public void refreshHeader() {
        // An empty folder hides the app bar and collapses it to height 0. Otherwise the header
        // uses the first video's thumbnail and is 201dp tall.
        if (!this.adapter.videos.isEmpty()) {
            VideoBean videoBean = (VideoBean) this.adapter.videos.get(0);
            this.imageLoader = new PlaylistHeaderLoader(this, videoBean.thumbUrl, this.mIvThumbnail, this.mIvBlur);
            this.imageLoader.load();
            this.mTvTitle.setText(this.folderName);
            this.mTvLargeTitle.setText(this.folderName);
            // The count is joined to the string resource with no separator, so any spacing has to
            // come from the resource.
            String str = this.adapter.videos.size() + getString(R.string.items);
            this.mTvItemCount.setText(str);
            this.mIbtnPlayAll.setVisibility(0);
            this.mAppBarLayout.setVisibility(0);
            this.mAppBarLayout.getLayoutParams().height = AppUtils.dpToPx(this, 201.0F);
            return;
        }
        this.mAppBarLayout.setVisibility(4);
        this.mAppBarLayout.getLayoutParams().height = 0;
    }

    /**
     * Overrides the base to keep pull-to-refresh off without showing the spinner, since the list
     * loads synchronously from the database.
     */
    public void showLoading() {
        this.mSwipeRefresh.setEnabled(false);
    }
}
