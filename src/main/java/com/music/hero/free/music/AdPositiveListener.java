/*
 * Handles the promotion dialog's positive button. It logs a click_ event for the promoted package,
 * then sends the user to that package's store page through AppPrefs.openMarket.
 */
package com.music.hero.free.music;

/**
 * The promotion dialog's positive button: opens the promoted app's store page.
 */
public class AdPositiveListener implements AlertDialogCompat.SingleButtonCallback {
    public final AdController controller;
    public final AppAd appAd;

    public AdPositiveListener(AdController controller, AppAd appAd) {
        this.controller = controller;
        this.appAd = appAd;
    }

    @Override
    public void onClick(AlertDialogCompat dialog, DialogAction result) {
        // Logged before the store opens, under the same enterad event as the negative button; the
        // label is click_ followed by the package name.
        AppPrefs.logEvent(controller.activity, "enterad", StringBuilderHelper.start("click_").append(appAd.packageName).toString());
        AppPrefs.openMarket(controller.activity, appAd.packageName);
    }
}
