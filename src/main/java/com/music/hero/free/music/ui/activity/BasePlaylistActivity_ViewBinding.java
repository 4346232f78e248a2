/*
 * Connects BasePlaylistActivity to its layout. The constructor finds each required view by id,
 * stores it in the matching activity field and routes back-button clicks to finish. unbind
 * reverses this by clearing those fields and the click listener, and it may run only once.
 */
package com.music.hero.free.music.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.music.hero.free.music.R;
import com.music.hero.free.music.view.MySwipeRefreshLayout;
import com.music.hero.free.music.view.PlaylistItemRecyclerView;

public class BasePlaylistActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which uses that to detect a second call.
     */
    public BasePlaylistActivity target;

    /**
     * Kept so that unbind can detach the click listener from the back button.
     */
    public View finishButton;

    /**
     * source must be a root view that contains every listed id.
     */
    public BasePlaylistActivity_ViewBinding(BasePlaylistActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.mRlAppBar = Utils.findRequiredViewAsType(source, R.id.rl_app_bar, "field 'mRlAppBar'", RelativeLayout.class);
        target.mCollapsingToolBarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolBarLayout'", CollapsingToolbarLayout.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mIvBlur = Utils.findRequiredViewAsType(source, R.id.iv_blur, "field 'mIvBlur'", ImageView.class);
        target.mTvLargeTitle = Utils.findRequiredViewAsType(source, R.id.tv_large_title, "field 'mTvLargeTitle'", TextView.class);
        target.mIvThumbnail = Utils.findRequiredViewAsType(source, R.id.iv_thumbnail, "field 'mIvThumbnail'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvItemCount = Utils.findRequiredViewAsType(source, R.id.tv_item_count, "field 'mTvItemCount'", TextView.class);
        target.mIbtnPlayAll = Utils.findRequiredViewAsType(source, R.id.ibtn_play_all, "field 'mIbtnPlayAll'", ImageView.class);
        target.mBtnSubscribe = Utils.findRequiredViewAsType(source, R.id.btn_subscribe, "field 'mBtnSubscribe'", ToggleButton.class);
        target.mRvPlaylistItem = Utils.findRequiredViewAsType(source, R.id.rv_playlist_item, "field 'mRvPlaylistItem'", PlaylistItemRecyclerView.class);
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefresh'", MySwipeRefreshLayout.class);

        View view = Utils.findRequiredView(source, R.id.ibtn_back, "method 'finish'");
        this.finishButton = view;
        // The debouncing listener drops clicks that arrive before the previous one has been
        // handled, so a double tap calls finish once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.finish();
            }
        });
    }

    @Override
    public void unbind() {
        BasePlaylistActivity target = this.target;
        // A second unbind throws instead of clearing the fields twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing the fields lets the activity drop its view references.
        target.mRlAppBar = null;
        target.mCollapsingToolBarLayout = null;
        target.mAppBarLayout = null;
        target.mIvBlur = null;
        target.mTvLargeTitle = null;
        target.mIvThumbnail = null;
        target.mTvTitle = null;
        target.mTvItemCount = null;
        target.mIbtnPlayAll = null;
        target.mBtnSubscribe = null;
        target.mRvPlaylistItem = null;
        target.mSwipeRefresh = null;

        // Removing the listener breaks the view's reference back to the activity.
        finishButton.setOnClickListener(null);
        finishButton = null;
    }
}
