/*
 * Shows one remote playlist, passed in as a PlaylistBean, and lets the user save it to or remove
 * it from local storage. The overrides readArguments, initSubscribeButton, onCreate and
 * initRecyclerView all read the playlist field, which comes from the intent or from saved state.
 * onCreate reads it right after super.onCreate, so it must be set by then. Toggling the subscribe
 * button writes to or deletes from playlist_playlist_table and posts the change on EventBus.
 */
package com.music.hero.free.music.ui.activity;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;
import com.music.hero.free.music.PlaylistHeaderLoader;
import com.music.hero.free.music.R;
import com.music.hero.free.music.bean.MsgBean;
import com.music.hero.free.music.bean.PlaylistBean;
import com.music.hero.free.music.bean.VideoBean;

import java.util.ArrayList;

public class PlaylistPlaylistActivity extends BasePlaylistActivity {

    public PlaylistBean playlist;
    /**
     * Read from the from_charts intent extra, or -1 when the extra is missing. It is static, so
     * every instance shares it and it keeps the last value read.
     */
    public static int playlistType;

    @Override
    public void initSubscribeButton() {
        SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
        Cursor cursor = readableDatabase.query("playlist_playlist_table", null, "playlist_id=?",
                new String[]{playlist.id}, null, null, null);
        // The playlist counts as subscribed when any row has its id. The check runs once, before
        // the listener is attached, so the setChecked call below does not trigger an insert or
        // delete from this listener.
        boolean isSubscribed = cursor.getCount() > 0;
        cursor.close();
        readableDatabase.close();
        mBtnSubscribe.setChecked(isSubscribed);
        mBtnSubscribe.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                ContentValues values = new ContentValues();
                values.put("name", playlist.title);
                values.put("playlist_id", playlist.id);
                values.put("playlist_video_count", playlist.itemCount);
                values.put("playlist_thumb_url", playlist.thumbUrl);
                SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                writableDatabase.insert("playlist_playlist_table", null, values);
                writableDatabase.close();
                Toast.makeText(PlaylistPlaylistActivity.this, R.string.save_success, Toast.LENGTH_SHORT).show();
                // Subscribers get the playlist itself under the addPlaylist tag, and the unchecked
                // branch posts removePlaylist, so both directions of the toggle are announced.
                EventBus.getDefault().post(new MsgBean("addPlaylist", playlist));
            } else {
                SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                // Deletes every row with this id, so duplicate rows left by repeated inserts are
                // cleared in one step.
                writableDatabase.delete("playlist_playlist_table", "playlist_id=?", new String[]{playlist.id});
                writableDatabase.close();
                EventBus.getDefault().post(new MsgBean("removePlaylist", playlist));
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The playlist must already be set at this point, because the header images come from its
        // thumbnail URL.
        imageLoader = new PlaylistHeaderLoader(this, playlist.thumbUrl, mIvThumbnail, mIvBlur);
        imageLoader.load();
        // The count, then a space, then the videos string; for example, itemCount 25 gives "25 "
        // followed by that string.
        String videoCountText = playlist.itemCount + " " + getString(R.string.videos);
        mTvItemCount.setText(videoCountText);
        mTvTitle.setText(playlist.title);
        mTvLargeTitle.setText(playlist.title);
        mIbtnPlayAll.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that readArguments reads back when it gets a non-null bundle.
        outState.putParcelable("PLAYLIST_BEAN", playlist);
    }

    @Override
    public ArrayList<VideoBean> getVideoList() {
        return mRvPlaylistItem.getVideoList();
    }

    @Override
    public void readArguments(Bundle bundle) {
        // A null bundle means a fresh start, so the playlist comes from the intent; otherwise the
        // copy written in onSaveInstanceState is used.
        playlist = bundle == null ? getIntent().getParcelableExtra("PLAYLIST_BEAN") :
                bundle.getParcelable("PLAYLIST_BEAN");
        if (null != getIntent())
        {
            playlistType = getIntent().getIntExtra("from_charts", -1);
        }
    }

    @Override
    public void initRecyclerView() {
        mRvPlaylistItem.initLayout(this, 11);
        mRvPlaylistItem.attachRefreshListener(mSwipeRefresh);
        // Items are fetched by the playlist's id, so a null playlist would fail here.
        mRvPlaylistItem.loadPlaylist(this, playlist.id);
    }
}
