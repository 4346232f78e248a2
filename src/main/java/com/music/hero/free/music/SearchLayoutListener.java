/*
 * A global-layout listener that acts only once. It takes focus for the activity's searchInput and
 * asks the input method to show the keyboard for it.
 */
package com.music.hero.free.music;

import android.content.Context;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.music.hero.free.music.ui.activity.SearchActivity;

/**
 * On the search screen's first layout, focuses the input and opens the keyboard.
 */
public class SearchLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final SearchActivity activity;
    public boolean done;

    public SearchLayoutListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Global layout fires on every layout pass, and this listener is not removed here. The
        // done flag limits the focus and keyboard request to the first pass.
        if (done) {
            return;
        }
        done = true;
        activity.searchInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, in which case focus is still taken but no keyboard is
        // requested.
        if (imm != null) {
            imm.showSoftInput(activity.searchInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
