/*
 * Deletes one search history entry. It removes the name from the adapter's items and refreshes the
 * list, deletes the matching rows from the search table, then has the activity reload its history.
 */
package com.music.hero.free.music;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;

public class SearchHistoryDeleteListener implements View.OnClickListener {

  public final SearchHistoryAdapter owner;
  public final String historyName;

  public SearchHistoryDeleteListener(SearchHistoryAdapter owner, String historyName) {
    this.owner = owner;
    this.historyName = historyName;
  }

  @Override
  public void onClick(View v) {
    HistoryItemListener handler = owner.listener;
    // The list changed is the activity's history adapter, reached through the owner's listener.
    SearchHistoryAdapter historyAdapter = handler.activity.historyAdapter;
    historyAdapter.items.remove(historyName);
    historyAdapter.notifyDataSetChanged();
    SQLiteDatabase db = handler.activity.historyDatabase.getWritableDatabase();
    db.delete("search_table", "history_name=?", new String[]{historyName});
    db.close();
    handler.activity.loadSearchHistory();
  }
}
