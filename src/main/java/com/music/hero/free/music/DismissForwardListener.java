/*
 * Forwards a dialog's dismissal to an AppDialogs.DialogCallback by calling its onDismiss, without
 * passing on which dialog was dismissed.
 */
package com.music.hero.free.music;

import android.content.DialogInterface;

public class DismissForwardListener implements DialogInterface.OnDismissListener {

    public final AppDialogs.DialogCallback listener;

    public DismissForwardListener(AppDialogs.DialogCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        listener.onDismiss();
    }
}
