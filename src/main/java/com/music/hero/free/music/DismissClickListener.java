/*
 * Click handler that holds a MainActivity and a Dialog. A click dismisses that dialog and does
 * nothing else, so the button must be the one inside that dialog.
 */
package com.music.hero.free.music;

import android.app.Dialog;
import android.view.View;

import com.music.hero.free.music.ui.activity.MainActivity;

public class DismissClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final Dialog dialog;

    public DismissClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The feedback dialog's cancel button only closes it; the send button mails.
        dialog.dismiss();
    }
}
