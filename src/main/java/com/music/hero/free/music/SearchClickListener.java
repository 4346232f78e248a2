/*
 * A click handler that starts SearchActivity through an explicit Intent from the held
 * MainActivity. No extras are put on the Intent, so nothing is passed to the search screen.
 */
package com.music.hero.free.music;

import android.content.Intent;
import android.view.View;

import com.music.hero.free.music.ui.activity.MainActivity;
import com.music.hero.free.music.ui.activity.SearchActivity;

/**
 * The home toolbar's search icon: opens the search screen.
 */
public class SearchClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public SearchClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SearchActivity.class));
    }
}
