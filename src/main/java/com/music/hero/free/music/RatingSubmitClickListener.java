/*
 * A click handler that reads the dialog's star value, closes the dialog, then branches on the
 * value read. The value is captured before the dismissal.
 */
package com.music.hero.free.music;

import android.app.Dialog;
import android.view.View;
import android.widget.RatingBar;

import com.music.hero.free.music.ui.activity.MainActivity;

/**
 * The star dialog's OK button: four or five stars open the store, one to three stars ask for
 * feedback, no stars just close the dialog.
 */
public class RatingSubmitClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;

    public RatingSubmitClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The bar is looked up inside the dialog by id. The cast assumes that view is a RatingBar.
        float rating = ((RatingBar) dialog.findViewById(R.id.rating_bar_dialog_rating)).getRating();
        dialog.dismiss();
        if (rating >= 4) {
            AppPrefs.rateApp(activity);
        } else if (rating > 0) {
            MainActivity.showFeedbackDialog(activity);
        }
    }
}
