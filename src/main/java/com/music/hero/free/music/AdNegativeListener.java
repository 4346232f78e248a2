/*
 * Records an analytics event when the promotion dialog's negative button is pressed. It keeps the
 * controller only for its activity and the AppAd only for its package name.
 */
package com.music.hero.free.music;

/**
 * The promotion dialog's negative button: only logged; the dialog closes by itself.
 */
public class AdNegativeListener implements AlertDialogCompat.SingleButtonCallback {
    public final AdController controller;
    public final AppAd appAd;

    public AdNegativeListener(AdController controller, AppAd appAd) {
        this.controller = controller;
        this.appAd = appAd;
    }

    @Override
    public void onClick(AlertDialogCompat dialog, DialogAction result) {
        // Uses the same enterad event as the positive button, so only the cancel_ prefix before
        // the package name tells the two buttons apart.
        AppPrefs.logEvent(controller.activity, "enterad", StringBuilderHelper.start("cancel_").append(appAd.packageName).toString());
    }
}
