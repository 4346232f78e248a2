/*
 * A rating-bar listener bound to an activity and its dialog. The store is opened only on a user
 * change to 4 stars or more.
 */
package com.music.hero.free.music;

import android.app.Dialog;
import android.widget.RatingBar;

import com.music.hero.free.music.ui.activity.MainActivity;

/**
 * The star dialog's rating bar: four or five stars chosen by the user go straight to the store.
 */
public class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    public final MainActivity activity;
    public final Dialog dialog;

    public RatingChangeListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // fromUser screens out programmatic setRating calls. A rating below 4, such as 3, leaves
        // the dialog open so that its OK button decides.
        if (fromUser && rating >= 4) {
            dialog.dismiss();
            AppPrefs.rateApp(activity);
        }
    }
}
