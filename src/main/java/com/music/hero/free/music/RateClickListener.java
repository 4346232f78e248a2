/*
 * A click handler that holds an activity and the dialog it sits on. The dialog is dismissed before
 * AppPrefs.rateApp receives the activity, and the clicked view is not used.
 */
package com.music.hero.free.music;

import android.app.Dialog;
import android.view.View;

import com.music.hero.free.music.ui.activity.MainActivity;

/**
 * The rate prompt's "rate now" button: closes the prompt and opens the app's store page.
 */
public class RateClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;

    public RateClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        AppPrefs.rateApp(activity);
    }
}
