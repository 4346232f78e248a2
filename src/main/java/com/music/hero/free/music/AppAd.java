/*
 * A plain mutable holder for one promotion: AppAdManager fills it from the config, the dialog
 * shows the title, content, icon and button texts, and the button listeners use packageName for
 * logging and the store link.
 */
package com.music.hero.free.music;

import android.graphics.Bitmap;

/**
 * One promoted app: its package and icon, and the texts of its promotion dialog.
 */
public class AppAd {
    public String title;
    public String content;
    public String packageName;
    public Bitmap icon;
    public String positiveText;
    public String negativeText;

    public AppAd(String title, String content, String packageName, Bitmap icon, String positiveText, String negativeText) {
        this.title = title;
        this.content = content;
        this.packageName = packageName;
        this.icon = icon;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
    }
}
