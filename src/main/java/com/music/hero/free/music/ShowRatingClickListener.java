/*
 * A click handler holding an activity and the dialog it sits on. The current dialog is closed
 * before the static MainActivity.showRatingDialog opens the star dialog, so the two are not shown
 * together.
 */
package com.music.hero.free.music;

import android.app.Dialog;
import android.view.View;

import com.music.hero.free.music.ui.activity.MainActivity;

/**
 * Dismisses its dialog first, then shows the rating dialog for the activity.
 */
public class ShowRatingClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final Dialog dialog;

    public ShowRatingClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        MainActivity.showRatingDialog(activity);
    }
}
