/*
 * Shows an artist's uploads with a subscribe toggle. The artist comes from the launching intent or
 * from saved state through readArguments, which the base onCreate calls first. The header and the
 * uploads load only once the artist has a thumbnail URL. That happens either at creation or when a
 * getArtistPlaylistInfo event for the same artist name supplies thumbUrl and channelId.
 * Subscribing stores the artist name in artist_table and posts addArtist or removeArtist so other
 * screens can update.
 */
package com.music.hero.free.music.ui.activity;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.music.hero.free.music.PlaylistHeaderLoader;
import com.music.hero.free.music.R;
import com.music.hero.free.music.bean.ArtistBean;
import com.music.hero.free.music.bean.MsgBean;
import com.music.hero.free.music.bean.VideoBean;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArtistPlaylistActivity
        extends BasePlaylistActivity {
    public ArtistBean artistBean;

    /**
     * Events are matched on artist name only. Each matching event copies thumbUrl and channelId,
     * and refreshHeader then reloads the header and requests uploads for that channel.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN)
    public void getPlaylistInfo(MsgBean msg) {
        if (msg.msg.equals("getArtistPlaylistInfo")) {
            ArtistBean artist = (ArtistBean) msg.obj;
            if (artist.name
                    .equals(this.artistBean.name)) {
                this.artistBean.thumbUrl = artist.thumbUrl;
                this.artistBean.channelId = artist.channelId;
                refreshHeader();
            }
        }
    }

    public ArrayList<VideoBean> getVideoList() {
        return mRvPlaylistItem.getVideoList();
    }

    /**
     * Uploads are not requested here, because channelId may still be unknown; refreshHeader
     * requests them.
     */
    public void initRecyclerView() {
        mRvPlaylistItem.initLayout(this, 11);
        mRvPlaylistItem
                .attachRefreshListener(mSwipeRefresh);
    }

    /**
     * The stored state is applied before the listener is attached, so restoring the check mark
     * does not itself insert or delete a row.
     */
    public void initSubscribeButton() {
        SQLiteDatabase readableDatabase = this.dbHelper.getReadableDatabase();
        Cursor cursor = readableDatabase.query("artist_table", null, "name=?",
                new String[]{this.artistBean.name}, null, null, null);
        boolean subscribed = cursor.getCount() > 0;
        cursor.close();
        readableDatabase.close();

        this.mBtnSubscribe.setChecked(subscribed);
        this.mBtnSubscribe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ContentValues values = new ContentValues();
                    values.put("name", artistBean.name);
                    SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                    writableDatabase.insert("artist_table", null, values);
                    writableDatabase.close();
                    Toast.makeText(ArtistPlaylistActivity.this, R.string.added, Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new MsgBean("addArtist", artistBean));
                    return;
                }
                // Unchecking deletes every artist_table row with this name.
                SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                writableDatabase.delete("artist_table", "name=?", new String[]{artistBean.name});
                writableDatabase.close();
                EventBus.getDefault().post(new MsgBean("removeArtist", artistBean));
            }
        });
    }

    /**
     * By the time super.onCreate returns, artistBean, dbHelper and the views are all set, so
     * thumbUrl can be checked here. Events posted before register are not received.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!TextUtils.isEmpty(this.artistBean.thumbUrl))
            refreshHeader();
        EventBus.getDefault().register(this);
    }

    public void onDestroy() {
        super.onDestroy();
        this.mRvPlaylistItem.cancelAllCalls();
        EventBus.getDefault().unregister(this);
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("ARTIST_BEAN", this.artistBean);
    }

    /**
     * Saved state wins when the activity is being recreated.
     */
    public void readArguments(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            this.artistBean = getIntent().getParcelableExtra("ARTIST_BEAN");
            return;
        } else {
            this.artistBean = savedInstanceState.getParcelable("ARTIST_BEAN");
        }
    }

    /**
     * Each call makes a new loader and overwrites imageLoader, so the base onDestroy cancels only
     * the latest one.
     */
    public void refreshHeader() {
        this.imageLoader = new PlaylistHeaderLoader(this, this.artistBean.thumbUrl, this.mIvThumbnail, this.mIvBlur);
        this.imageLoader.load();
        this.mTvTitle.setText(this.artistBean.name);
        this.mTvLargeTitle.setText(this.artistBean.name);
        this.mIbtnPlayAll.setVisibility(View.VISIBLE);
        this.mRvPlaylistItem.loadUploads(this, this.artistBean.channelId);
    }
}
