/*
 * Shows a new-release playlist for the region held by the application, or for the region saved in
 * instance state after recreation. The header image, titles and Play All button are set only once
 * the first non-empty batch of videos arrives, using the first video's thumbnail. There is no
 * subscription for this list, so the subscribe button is hidden.
 */
package com.music.hero.free.music.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.music.hero.free.music.PlaylistHeaderLoader;
import com.music.hero.free.music.R;
import com.music.hero.free.music.bean.VideoBean;
import com.music.hero.free.music.global.MyApplication;
import com.music.hero.free.music.view.PlaylistItemRecyclerView;

import java.util.ArrayList;

public class NewReleasePlaylistActivity extends BasePlaylistActivity {
  public String regionCode;

  public String thumbnailUrl;

  @Override
  public void readArguments(Bundle savedInstanceState) {
    if (savedInstanceState == null) {
      // On a fresh start the region comes from the application's countryCode; onSaveInstanceState
      // stores it under "&regionCode=" for the restore branch.
      regionCode = ((MyApplication) getApplication()).countryCode;
    } else {
      regionCode = savedInstanceState.getString("&regionCode=");
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("&regionCode=", regionCode);
  }

  @Override
  public ArrayList<VideoBean> getVideoList() {
    return mRvPlaylistItem.getVideoList();
  }

  @Override
  public void initRecyclerView() {
    mRvPlaylistItem.initLayout(this, 11);
    mRvPlaylistItem.attachRefreshListener(mSwipeRefresh);
    mRvPlaylistItem.loadNewRelease(this, regionCode, false);
    mRvPlaylistItem.setOnLoadVideosListener(
        new PlaylistItemRecyclerView.OnLoadVideosListener() {
          @Override
          public void onVideosLoaded(ArrayList<VideoBean> items) {
            // An empty batch leaves the listener attached, so the header waits for a batch that
            // has items.
            if (!items.isEmpty()) {
              thumbnailUrl = items.get(0).thumbUrl;

              imageLoader =
                  new PlaylistHeaderLoader(
                      NewReleasePlaylistActivity.this,
                      thumbnailUrl,
                      mIvThumbnail,
                      mIvBlur);
              imageLoader.load();

              mTvTitle.setText(R.string.new_release);
              mTvLargeTitle.setText(R.string.new_release);

              mIbtnPlayAll.setVisibility(View.VISIBLE);

              // Detaching after the first non-empty batch stops later loads, such as refreshes,
              // from rebuilding the header.
              mRvPlaylistItem.setOnLoadVideosListener(null);
            }
          }
        });
  }

  @Override
  public void initSubscribeButton() {
    mBtnSubscribe.setVisibility(View.GONE);
  }
}
