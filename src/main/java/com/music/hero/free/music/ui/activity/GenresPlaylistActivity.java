/*
 * Shows one genre's playlist screen. It reads the genre from the launching intent or from saved
 * state, builds a header from the genre's thumbnail, and titles the screen with a localized genre
 * name. Subscriptions are rows in genres_table keyed by genre name. The subscribe toggle reads
 * that table once to set its state, then inserts or deletes rows and posts addGenres or
 * removeGenres events through EventBus. The video list and its network calls live in
 * mRvPlaylistItem, which is loaded with playlistId and has its calls cancelled on destroy.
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

import com.music.hero.free.music.AppUtils;
import org.greenrobot.eventbus.EventBus;
import com.music.hero.free.music.PlaylistHeaderLoader;
import com.music.hero.free.music.R;
import com.music.hero.free.music.bean.GenresBean;
import com.music.hero.free.music.bean.MsgBean;
import com.music.hero.free.music.bean.PlaylistBean;
import com.music.hero.free.music.bean.VideoBean;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GenresPlaylistActivity extends BasePlaylistActivity {
  public String playlistId;
  public GenresBean genresBean;
  public PlaylistBean playlistBean;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Replaces the playlistBean that readArguments set with one built from playlistId and the
    // genre's name and thumbnail, so genresBean must be non-null by the time super.onCreate
    // returns.
    playlistBean = new PlaylistBean(playlistId, genresBean.genres, genresBean.thumbUrl, "");

    imageLoader = new PlaylistHeaderLoader(this, playlistBean.thumbUrl, mIvThumbnail, mIvBlur);
    imageLoader.load();

    String languageKey = AppUtils.getLanguageKey(this);
    String localizedName = null;
    try {
      // Looks up the genre name under the current language key. If either key is missing, a
      // JSONException leaves localizedName null and the raw genre name is shown instead.
      JSONObject jsonObject = new JSONObject(AppUtils.getGenresLocalizationJson(this));
      localizedName = jsonObject.getJSONObject(languageKey).getString(genresBean.genres);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // An empty or missing translation falls back to the raw genre name, and localize is then what
    // both titles show.
    genresBean.localize = TextUtils.isEmpty(localizedName) ? genresBean.genres : localizedName;

    mTvTitle.setText(genresBean.localize);
    mTvLargeTitle.setText(genresBean.localize);

    mIbtnPlayAll.setVisibility(View.VISIBLE);
  }

  @Override
  public void initSubscribeButton() {
    // Any row with this genre name counts as a subscription, whatever playlist_id it holds, and
    // two matching rows still give a count above zero.
    SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
    Cursor cursor =
        readableDatabase.query(
            "genres_table", null, "name=?", new String[] {genresBean.genres}, null, null, null);
    boolean subscribed = cursor.getCount() > 0;
    cursor.close();
    readableDatabase.close();
    // Setting the state before the listener is attached keeps this initial check from running the
    // insert branch, which would add another row and post addGenres.
    mBtnSubscribe.setChecked(subscribed);
    // set after initializing button state
    mBtnSubscribe.setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) {
              ContentValues values = new ContentValues();
              values.put("name", genresBean.genres);
              // The row stores genresBean.playlistId rather than the playlistId field; on a fresh
              // start readArguments copies one into the other, so they match.
              values.put("playlist_id", genresBean.playlistId);
              SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
              writableDatabase.insert("genres_table", null, values);
              writableDatabase.close();

              Toast.makeText(GenresPlaylistActivity.this, R.string.subscribed, Toast.LENGTH_SHORT)
                  .show();
              EventBus.getDefault().post(new MsgBean("addGenres", genresBean));

            } else {
              SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
              // Deletes by name, so every row for this genre is removed, duplicates included.
              writableDatabase.delete("genres_table", "name=?", new String[] {genresBean.genres});
              writableDatabase.close();

              EventBus.getDefault().post(new MsgBean("removeGenres", genresBean));
            }
          }
        });
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    mRvPlaylistItem.cancelAllCalls();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // These three keys must match the ones readArguments reads back when savedInstanceState is not
    // null.
    outState.putParcelable("GENRES_BEAN", genresBean);
    outState.putParcelable("PLAYLIST_BEAN", playlistBean);
    outState.putString("&playlistId=", playlistId);
  }

  @Override
  public ArrayList<VideoBean> getVideoList() {
    return mRvPlaylistItem.getVideoList();
  }

  @Override
  public void readArguments(Bundle savedInstanceState) {
    if (savedInstanceState == null) {
      genresBean = getIntent().getParcelableExtra("GENRES_BEAN");

      // On a fresh start playlistBean and playlistId both come from the bean carried by the
      // intent; with saved state each is read back under its own key.
      playlistBean = genresBean.playlistBean;

      playlistId = genresBean.playlistId;
    } else {
      genresBean = savedInstanceState.getParcelable("GENRES_BEAN");
      playlistBean = savedInstanceState.getParcelable("PLAYLIST_BEAN");
      playlistId = savedInstanceState.getString("&playlistId=");
    }
  }

  @Override
  public void initRecyclerView() {
    mRvPlaylistItem.initLayout(this, 11);
    mRvPlaylistItem.attachRefreshListener(mSwipeRefresh);
    // Starts loading the videos for playlistId after the swipe-refresh layout is attached to the
    // list.
    mRvPlaylistItem.loadPlaylist(this, playlistId);
  }
}
