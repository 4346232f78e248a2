/*
 * A SQLiteOpenHelper that creates the single history table the first time the file is opened.
 * Readers such as the search text watcher query it directly by table and column name.
 */
package com.music.hero.free.music;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The search history: search_table(history_name), one row per query, in insertion order (the
 * autoincrement key), so the newest query is the last row.
 */
public class SearchHistoryDatabase extends SQLiteOpenHelper {

    public SearchHistoryDatabase(Context context, String name) {
        // Version 1 with the default cursor factory. The database file name comes from the caller.
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE search_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, history_name VARCHAR)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
