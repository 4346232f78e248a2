/*
 * Keeps the app's local SQLite data: folders with an item count and creation time, videos grouped
 * by a name column in playlist_table, and saved radios. Folder and playlist methods each open
 * their own readable or writable database and close it before returning. The radio methods instead
 * work on a database passed in and close it only when asked. That lets onUpgrade read and refill
 * radio_table on the database it is given. The artist, genres, channel and playlist_playlist
 * tables are created here, but no method in this class reads or writes them.
 */
package com.music.hero.free.music;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.music.hero.free.music.bean.FolderBean;
import com.music.hero.free.music.bean.MsgBean;
import com.music.hero.free.music.bean.RadioBean;
import com.music.hero.free.music.bean.VideoBean;
import com.music.hero.free.music.global.MyApplication;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class MusicDatabaseHelper extends SQLiteOpenHelper {
   public Context context;

   public MusicDatabaseHelper(Context context, String name) {
      // Schema version 4: opening a file created at a lower version runs onUpgrade with that old
      // version, and the null factory means default cursors.
      super(context, name, null, 4);
      this.context = context;
   }

   /**
    * add(0, ...) puts the last cursor row first, so the list comes back in reverse of the cursor's
    * order. Pass closeDatabase false when the caller still needs the database, as onUpgrade does.
    */
   public final ArrayList<RadioBean> queryRadios(SQLiteDatabase database, boolean closeDatabase) {
      ArrayList<RadioBean> radios = new ArrayList<>();
      Cursor cursor = database.query("radio_table", null, null, null, null, null, null);

      while(cursor.moveToNext()) {
         String id = cursor.getString(cursor.getColumnIndexOrThrow("radio_id"));
         String title = cursor.getString(cursor.getColumnIndex("name"));
         String thumbUrl = cursor.getString(cursor.getColumnIndex("radio_thumb_url"));
         String audioUrl = cursor.getString(cursor.getColumnIndex("radio_audio_url"));
         radios.add(0, new RadioBean(id, title, thumbUrl, audioUrl));
      }

      cursor.close();
      if (closeDatabase) {
         database.close();
      }

      return radios;
   }

   /**
    * Appends one row without looking for an existing radio_id, so calling it twice stores two
    * rows; closeDatabase works as in queryRadios.
    */
   public final void insertRadio(RadioBean radio, SQLiteDatabase database, boolean closeDatabase) {
      ContentValues values = new ContentValues();
      values.put("name", radio.title);
      values.put("radio_id", radio.id);
      values.put("radio_thumb_url", radio.thumbUrl);
      values.put("radio_audio_url", radio.audioUrl);
      database.insert("radio_table", null, values);
      if (closeDatabase) {
         database.close();
      }

   }

   /**
    * Adds count to the stored item_count, e.g. 5 stored and count 3 gives 8; a negative count
    * lowers it. The read and the update use two separate database openings.
    */
   public void addFolderItems(String name, long count) {
      SQLiteDatabase database = this.getReadableDatabase();
      String[] args = new String[]{name};
      Cursor cursor = database.query("folder_table", null, "name=?", args, null, null, null);
      long itemCount;
      if (cursor.moveToFirst()) {
         itemCount = cursor.getLong(cursor.getColumnIndex("item_count"));
      } else {
         // A missing folder reads as 0, and the update below then matches no row, so nothing is
         // written.
         itemCount = 0L;
      }

      cursor.close();
      database.close();
      ContentValues values = new ContentValues();
      values.put("item_count", itemCount + count);
      database = this.getWritableDatabase();
      database.update("folder_table", values, "name=?", args);
      database.close();
   }

   /**
    * True when at least one row has exactly this name; the schema does not make names unique, so
    * duplicates count too.
    */
   public boolean folderExists(String name) {
      SQLiteDatabase database = this.getReadableDatabase();
      String[] args = new String[]{name};
      Cursor cursor = database.query("folder_table", null, "name=?", args, null, null, null);
      boolean exists;
      if (cursor.getCount() > 0) {
         exists = true;
      } else {
         exists = false;
      }

      cursor.close();
      database.close();
      return exists;
   }

   /**
    * Each folder is inserted at index 0, so the list is in reverse of the cursor's order.
    */
   public ArrayList<FolderBean> getFolders() {
      ArrayList<FolderBean> folders = new ArrayList<>();
      SQLiteDatabase database = this.getReadableDatabase();
      Cursor cursor = database.query("folder_table", null, null, null, null, null, null);

      while(cursor.moveToNext()) {
         String name = cursor.getString(cursor.getColumnIndex("name"));
         long itemCount = cursor.getLong(cursor.getColumnIndex("item_count"));
         long createTime = cursor.getLong(cursor.getColumnIndex("create_time"));
         folders.add(0, new FolderBean(name, itemCount, createTime));
      }

      cursor.close();
      database.close();
      return folders;
   }

   // A negative limit reads all rows from the offset on
   public ArrayList<VideoBean> getPlaylistVideos(String name, int offset, int limit) {
      ArrayList<VideoBean> videos = new ArrayList<>();
      SQLiteDatabase database = this.getReadableDatabase();
      String[] args = new String[]{name};
      Cursor cursor = database.query("playlist_table", null, "name=?", args, null, null, null);
      int index = 0;

      long viewCount;
      String description;
      String thumbUrl;
      // Reads positions offset, offset+1, and so on until moveToPosition fails past the end or the
      // limit is reached. For example, offset 10 with limit 5 reads positions 10 to 14, and limit
      // 0 reads nothing.
      for(; cursor.moveToPosition(offset + index) && (limit < 0 && index < cursor.getCount() || index < limit); ++index) {
         String id = cursor.getString(cursor.getColumnIndex("video_id"));
         String title = cursor.getString(cursor.getColumnIndex("video_name"));
         description = cursor.getString(cursor.getColumnIndex("video_description"));
         thumbUrl = cursor.getString(cursor.getColumnIndex("video_thumbnail"));
         String channelTitle = cursor.getString(cursor.getColumnIndex("video_channel_title"));
         String duration = cursor.getString(cursor.getColumnIndex("video_duration"));
         viewCount = cursor.getLong(cursor.getColumnIndex("video_view_count"));
         videos.add(new VideoBean(id, title, description, thumbUrl, channelTitle, duration, viewCount));
      }

      cursor.close();
      database.close();
      return videos;
   }

   /**
    * Stores item_count 0 and the current time in milliseconds; it does not call folderExists
    * first.
    */
   public void insertFolder(String name) {
      ContentValues values = new ContentValues();
      values.put("name", name);
      values.put("item_count", 0);
      values.put("create_time", System.currentTimeMillis());
      SQLiteDatabase database = this.getWritableDatabase();
      database.insert("folder_table", null, values);
      database.close();
   }

   /**
    * No existing row is checked, so the same video can be stored twice under one name;
    * isVideoInPlaylist is the separate check.
    */
   public void insertVideoIntoPlaylist(String name, VideoBean video) {
      ContentValues values = new ContentValues();
      values.put("name", name);
      values.put("video_id", video.id);
      values.put("video_name", video.title);
      values.put("video_description", video.description);
      values.put("video_thumbnail", video.thumbUrl);
      values.put("video_channel_title", video.channelTitle);
      values.put("video_duration", video.duration);
      values.put("video_view_count", video.viewCount);
      SQLiteDatabase database = this.getWritableDatabase();
      database.insert("playlist_table", null, values);
      database.close();
   }

   /**
    * Matches both the name and video.id, so the same video stored under another name does not
    * count.
    */
   public boolean isVideoInPlaylist(String name, VideoBean video) {
      SQLiteDatabase database = this.getReadableDatabase();
      String[] args = new String[]{name, video.id};
      Cursor cursor = database.query("playlist_table", null, "name=? AND video_id=?", args, null, null, null);
      boolean exists;
      if (cursor.getCount() > 0) {
         exists = true;
      } else {
         exists = false;
      }

      cursor.close();
      database.close();
      return exists;
   }

   @Override
   public void onCreate(SQLiteDatabase database) {
      StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS folder_table");
      sql.append("(_id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR, create_time LONG, item_count LONG)");
      database.execSQL(sql.toString());
      sql = new StringBuilder("CREATE TABLE IF NOT EXISTS playlist_table");
      sql.append("(_id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR");
      sql.append(", video_id VARCHAR, video_name VARCHAR, video_description VARCHAR, video_thumbnail VARCHAR, video_channel_title VARCHAR");
      sql.append(", video_duration VARCHAR, video_view_count LONG)");
      database.execSQL(sql.toString());
      sql = new StringBuilder("CREATE TABLE IF NOT EXISTS artist_table");
      sql.append("(_id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR)");
      database.execSQL(sql.toString());
      sql = new StringBuilder("CREATE TABLE IF NOT EXISTS genres_table");
      sql.append("(_id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR, playlist_id VARCHAR)");
      database.execSQL(sql.toString());
      sql = new StringBuilder("CREATE TABLE IF NOT EXISTS channel_table");
      sql.append("(_id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR, channel_id VARCHAR, channel_video_count INTEGER, channel_thumb_url VARCHAR)");
      database.execSQL(sql.toString());
      sql = new StringBuilder("CREATE TABLE IF NOT EXISTS playlist_playlist_table");
      sql.append("(_id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR, playlist_id VARCHAR, playlist_video_count INTEGER, playlist_thumb_url VARCHAR)");
      database.execSQL(sql.toString());
      sql = new StringBuilder("CREATE TABLE IF NOT EXISTS radio_table");
      sql.append("(_id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR, radio_id VARCHAR, radio_thumb_url VARCHAR, radio_audio_url VARCHAR)");
      database.execSQL(sql.toString());
   }

   @Override
   public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
      StringBuilder sql;
      if (oldVersion <= 1) {
         sql = new StringBuilder("CREATE TABLE IF NOT EXISTS radio_table");
         sql.append("(_id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR, radio_id VARCHAR, radio_thumb_url VARCHAR, radio_audio_url VARCHAR)");
         database.execSQL(sql.toString());
      }

      if (oldVersion <= 2) {
         sql = new StringBuilder("CREATE TABLE IF NOT EXISTS playlist_playlist_table");
         sql.append("(_id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR, playlist_id VARCHAR, playlist_video_count INTEGER, playlist_thumb_url VARCHAR)");
         database.execSQL(sql.toString());
      }

      // Rebuild the radio table, matching saved radios to the current list by the id taken from the audio URL
      if (oldVersion >= 2 && oldVersion <= 3) {
         // queryRadios reads radio_id with getColumnIndexOrThrow, so the column is added before
         // that read.
         database.execSQL("ALTER TABLE radio_table ADD radio_id VARCHAR");
         // false keeps the database open for the rest of the upgrade, and reversing undoes
         // queryRadios' reversal so the rows are reinserted in table order.
         ArrayList<RadioBean> savedRadios = this.queryRadios(database, false);
         Collections.reverse(savedRadios);
         MyApplication application = (MyApplication)this.context.getApplicationContext();
         String country;
         if (application.isChina) {
            country = "CN";
         } else {
            country = application.countryCode;
         }

         // The current list is chosen by country ("CN" when isChina is set). The saved rows are
         // already in memory, so the table can then be dropped.
         ArrayList<RadioBean> radios = AppUtils.getRadioList(this.context, country);
         database.execSQL("DROP TABLE radio_table");
         StringBuilder createSql = new StringBuilder("CREATE TABLE IF NOT EXISTS radio_table");
         createSql.append("(_id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR, radio_id VARCHAR, radio_thumb_url VARCHAR, radio_audio_url VARCHAR)");
         database.execSQL(createSql.toString());
         Iterator<RadioBean> iterator = savedRadios.iterator();

         while(iterator.hasNext()) {
            RadioBean radio = iterator.next();
            String audioUrl = radio.audioUrl;
            // The id is the text after the last slash of the audio URL, e.g. a/b/42 gives 42; a
            // URL without a slash keeps the whole string.
            radio.id = audioUrl.substring(audioUrl.lastIndexOf("/") + 1);
            // indexOf compares with RadioBean.equals. Saved radios with no match are left out, and
            // matches are stored with the current list's entry rather than the saved one.
            int index = radios.indexOf(radio);
            if (index >= 0) {
               // false leaves the upgrade's database open, because SQLiteOpenHelper goes on using
               // it after onUpgrade returns.
               this.insertRadio(radios.get(index), database, false);
            }
         }

         // Posted after reinsertion so listeners reload the rebuilt radio table. It is sticky
         // because this runs during the application's start, before any activity has registered.
         EventBus.getDefault().postSticky(new MsgBean("upgradeRadioTable", null));
      }

   }

   /**
    * Deletes every row with this name and video id, so duplicate inserts are removed together.
    */
   public void removeVideoFromPlaylist(String name, VideoBean video) {
      SQLiteDatabase database = this.getWritableDatabase();
      database.delete("playlist_table", "name=? AND video_id=?", new String[]{name, video.id});
      database.close();
   }
}
