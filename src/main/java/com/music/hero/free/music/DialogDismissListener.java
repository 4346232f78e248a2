package com.music.hero.free.music;

import android.app.Dialog;
import android.view.View;

import com.music.hero.free.music.ui.activity.MainActivity;

public class DialogDismissListener implements View.OnClickListener {

    public final MainActivity activity;
    public final Dialog dialog;

    public DialogDismissListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes first, then the feedback email starts from the hosting activity.
        dialog.dismiss();
        MainActivity.sendFeedbackEmail(activity);
    }
}
