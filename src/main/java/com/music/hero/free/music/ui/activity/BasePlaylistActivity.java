/*
 * Base screen for playlist pages: it inflates one shared layout, binds its views and fixes the
 * order of setup, while subclasses supply the arguments, the subscription toggle and the list
 * content. onCreate runs readArguments, creates dbHelper and wires the app bar offset and play-all
 * listeners. It then calls initSubscribeButton, showLoading and initRecyclerView in that order.
 * onDestroy stops any pending header image work.
 */
package com.music.hero.free.music.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.music.hero.free.music.AppBarOffsetListener;
import com.music.hero.free.music.BaseActivity;
import com.music.hero.free.music.MusicDatabaseHelper;
import com.music.hero.free.music.PlayAllClickListener;
import com.music.hero.free.music.PlaylistHeaderLoader;
import com.music.hero.free.music.R;
import com.music.hero.free.music.bean.VideoBean;
import com.music.hero.free.music.view.MySwipeRefreshLayout;
import com.music.hero.free.music.view.PlaylistItemRecyclerView;

import java.util.ArrayList;

public abstract class BasePlaylistActivity
        extends BaseActivity {

    // initialized in sub-class
    public PlaylistHeaderLoader imageLoader;
    /**
     * Created after readArguments, so readArguments must not use it; the init methods run after it
     * exists.
     */
    public MusicDatabaseHelper dbHelper;

    @BindView(R.id.rl_app_bar)
    public RelativeLayout mRlAppBar;
    @BindView(R.id.collapsing_toolbar_layout)
    public CollapsingToolbarLayout mCollapsingToolBarLayout;
    @BindView(R.id.app_bar_layout)
    public AppBarLayout mAppBarLayout;
    @BindView(R.id.iv_blur)
    public ImageView mIvBlur;
    @BindView(R.id.tv_large_title)
    public TextView mTvLargeTitle;
    @BindView(R.id.iv_thumbnail)
    public ImageView mIvThumbnail;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.tv_item_count)
    public TextView mTvItemCount;
    @BindView(R.id.ibtn_play_all)
    public ImageView mIbtnPlayAll;
    @BindView(R.id.btn_subscribe)
    public ToggleButton mBtnSubscribe;
    @BindView(R.id.rv_playlist_item)
    public PlaylistItemRecyclerView mRvPlaylistItem;
    @BindView(R.id.swipe_refresh_layout)
    public MySwipeRefreshLayout mSwipeRefresh;

    public abstract ArrayList<VideoBean> getVideoList();

    public abstract void readArguments(Bundle savedInstanceState);

    public abstract void initRecyclerView();

    public abstract void initSubscribeButton();

    /**
     * Disables the pull gesture and shows the spinner; subclasses may override this.
     */
    public void showLoading() {
        mSwipeRefresh.setEnabled(false);
        mSwipeRefresh.setRefreshing(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_playlist);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        // Arguments are read before the init methods, which use the bean or folder that
        // readArguments sets.
        readArguments(savedInstanceState);

        this.dbHelper = new MusicDatabaseHelper(this, "collection_database");
        this.mAppBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(this));
        this.mIbtnPlayAll.setOnClickListener(new PlayAllClickListener(this));
        initSubscribeButton();
        showLoading();
        initRecyclerView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // imageLoader stays null if a subclass never loads a header, for example an artist without
        // a thumbnail. Otherwise its task is cancelled with interruption and its queued refresh
        // runnable is removed.
        if (imageLoader != null) {
            if (imageLoader.loadTask != null) {
                imageLoader.loadTask.cancel(true);
            }
            imageLoader.handler.removeCallbacks(imageLoader.refreshRunnable);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the Glide requests tied to this activity while it is paused.
        Glide.with(this).pauseRequests();
    }

    @Override
    @OnClick({R.id.ibtn_back})
    public void finish() {
        super.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
