/*
 * Starts a search in the activity when the keyboard's search action is pressed, and ignores every
 * other editor action.
 */
package com.music.hero.free.music;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.music.hero.free.music.ui.activity.SearchActivity;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final SearchActivity activity;

    public SearchEditorActionListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            SearchActivity.searchFor(activity);
        }
        // Returning false for every action, search included, leaves the event not consumed, so the
        // editor's default handling still runs.
        return false;
    }
}
