/*
 * Dialog callback whose neutral button deletes every row of search_table in the activity's history
 * database, closes that handle and has the activity reload its history.
 */
package com.music.hero.free.music;

import android.database.sqlite.SQLiteDatabase;

import com.music.hero.free.music.ui.activity.SearchActivity;

public class ClearHistoryTask extends AppDialogs.NoOpDialogCallback {

    public final SearchActivity activity;

    @Override
    public void onNeutral() {
        SQLiteDatabase db = this.activity.historyDatabase.getWritableDatabase();
        db.delete("search_table", null, null);
        db.close();
        // Reloading after the delete makes the shown history match the now-empty table.
        activity.loadSearchHistory();
    }

    public ClearHistoryTask(SearchActivity activity) {
        super();
        this.activity = activity;
    }
}
