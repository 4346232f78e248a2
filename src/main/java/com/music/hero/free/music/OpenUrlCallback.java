/*
 * Dialog button callback that builds an ACTION_VIEW intent from the stored URL and starts it from
 * the stored context.
 */
package com.music.hero.free.music;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** A dialog's positive action that opens a URL (in the YouTube app or a browser). */
public class OpenUrlCallback implements AlertDialogCompat.SingleButtonCallback {
    public final Context context;
    public final String url;

    public OpenUrlCallback(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(AlertDialogCompat dialog, DialogAction result) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // FLAG_ACTIVITY_NEW_TASK lets the stored context be a non-activity context, which cannot
        // start an activity without this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
