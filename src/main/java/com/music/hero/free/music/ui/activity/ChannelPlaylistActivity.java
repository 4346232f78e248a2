/*
 * Shows a channel's uploads with a subscribe toggle. The channel comes from the intent or from
 * saved state through readArguments. Unlike the artist page, all of its data is present from the
 * start, so uploads are requested in initRecyclerView and the header is filled right after the
 * base onCreate. Subscribing writes the channel's name, id, video count and thumbnail to
 * channel_table and posts addChannel or removeChannel.
 */
package com.music.hero.free.music.ui.activity;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;
import com.music.hero.free.music.PlaylistHeaderLoader;
import com.music.hero.free.music.R;
import com.music.hero.free.music.bean.ChannelBean;
import com.music.hero.free.music.bean.MsgBean;
import com.music.hero.free.music.bean.VideoBean;

import java.util.ArrayList;

public class ChannelPlaylistActivity
        extends BasePlaylistActivity {

    public ChannelBean channelBean;

    public ArrayList<VideoBean> getVideoList() {
        return mRvPlaylistItem.getVideoList();
    }

    /**
     * Runs inside the base onCreate after readArguments, so channelBean is already set.
     */
    public void initRecyclerView() {
        mRvPlaylistItem.initLayout(this, 11);
        mRvPlaylistItem
                .attachRefreshListener(mSwipeRefresh);
        mRvPlaylistItem.loadUploads(this, channelBean.channelId);
    }

    /**
     * A channel counts as subscribed if any channel_table row has its id. That state is applied
     * before the listener is attached, so applying it writes nothing.
     */
    public void initSubscribeButton() {
        SQLiteDatabase readableDatabase = this.dbHelper.getReadableDatabase();
        Cursor cursor = readableDatabase.query("channel_table", null, "channel_id=?",
                new String[]{this.channelBean.channelId}, null, null, null);
        boolean subscribed = cursor.getCount() > 0;
        cursor.close();
        readableDatabase.close();

        this.mBtnSubscribe.setChecked(subscribed);

        this.mBtnSubscribe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ContentValues values = new ContentValues();
                    values.put("name", channelBean.title);
                    values.put("channel_id", channelBean.channelId);
                    values.put("channel_video_count", channelBean.videoCount);
                    values.put("channel_thumb_url", channelBean.thumbUrl);
                    SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                    writableDatabase.insert("channel_table", null, values);
                    writableDatabase.close();
                    Toast.makeText(ChannelPlaylistActivity.this, R.string.subscribed, Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new MsgBean("addChannel", channelBean));
                    return;
                }
                // Unchecking deletes every row with this channel id.
                SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                writableDatabase.delete("channel_table", "channel_id=?", new String[]{channelBean.channelId});
                writableDatabase.close();
                EventBus.getDefault().post(new MsgBean("removeChannel", channelBean));
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored in imageLoader so the base onDestroy can cancel its pending work.
        this.imageLoader = new PlaylistHeaderLoader(this, this.channelBean.thumbUrl, this.mIvThumbnail, this.mIvBlur);
        this.imageLoader.load();
        // The count and the items string are joined with nothing between them; for 25 videos the
        // text is 25 followed directly by the resource value.
        this.mTvItemCount.setText(this.channelBean.videoCount + getString(R.string.items));
        this.mTvTitle.setText(this.channelBean.title);
        this.mTvLargeTitle.setText(this.channelBean.title);
        this.mIbtnPlayAll.setVisibility(View.VISIBLE);
    }

    /**
     * Saves the bean so readArguments can restore it after recreation.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("CHANNEL_BEAN", this.channelBean);
    }

    /**
     * Saved state is used when the activity is recreated, and the intent otherwise.
     */
    public void readArguments(Bundle savedInstanceState) {
        this.channelBean = savedInstanceState == null ? getIntent().getParcelableExtra("CHANNEL_BEAN")
                : savedInstanceState.getParcelable("CHANNEL_BEAN");
    }
}
