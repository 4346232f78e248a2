/*
 * A TextWatcher that uses only afterTextChanged. Every edit first cancels any running search.
 * Non-empty text then refreshes the history rows from the search_table database, while empty text
 * delegates to resetResultsFor and returns.
 */
package com.music.hero.free.music;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.music.hero.free.music.ui.activity.SearchActivity;

/**
 * Follows the search input: with text, the clear-input and search buttons show and the stored
 * queries containing the text fill the history rows (newest first); with no text, the lists are
 * cleared. Then the panels are switched (updateVisibility).
 */
public class SearchTextWatcher implements TextWatcher {
    public final SearchActivity activity;

    public SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is trimmed, so input made only of spaces counts as empty.
        String text = s.toString().trim();
        // Cancelling on every edit, before either branch runs, keeps a search for older text from
        // completing after the input changed.
        SearchActivity.cancelSearchFor(activity);
        View clearInput = activity.findViewById(R.id.ibtn_clear_input);
        if (TextUtils.isEmpty(text)) {
            clearInput.setVisibility(View.GONE);
            // The early return skips updateVisibility. Any panel changes for empty input are left
            // to resetResultsFor.
            SearchActivity.resetResultsFor(activity);
            return;
        }
        clearInput.setVisibility(View.VISIBLE);
        activity.searchButton.setVisibility(View.VISIBLE);
        activity.historyAdapter.items.clear();
        SQLiteDatabase db = activity.historyDatabase.getReadableDatabase();
        // The text is bound as an argument and wrapped in %, so a substring match is made, and _id
        // DESC puts the newest queries first. For example, typing rock matches both classic rock
        // and rocket.
        Cursor cursor = db.query("search_table", new String[]{"history_name"}, "history_name LIKE ?",
                new String[]{"%" + text + "%"}, null, null, "_id DESC");
        while (cursor.moveToNext()) {
            activity.historyAdapter.items.add(cursor.getString(0));
        }
        cursor.close();
        // The database is opened and closed on each edit, so no connection stays open between
        // keystrokes.
        db.close();
        activity.historyAdapter.notifyDataSetChanged();
        // Runs only after the history list and the buttons have been updated.
        activity.updateVisibility();
    }
}
