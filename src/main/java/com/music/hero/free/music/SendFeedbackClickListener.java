/*
 * A click handler holding an activity and the dialog it sits on. It closes the dialog, then passes
 * the activity to the static MainActivity.sendFeedbackEmail. The clicked view is ignored.
 */
package com.music.hero.free.music;

import android.app.Dialog;
import android.view.View;

import com.music.hero.free.music.ui.activity.MainActivity;

/**
 * The feedback dialog's send button: closes the dialog and starts the feedback email.
 */
public class SendFeedbackClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;

    public SendFeedbackClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        MainActivity.sendFeedbackEmail(activity);
    }
}
