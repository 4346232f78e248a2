/*
 * Dialog button callback that, on API 23 and higher, opens the system screen where the user can
 * let this app modify system settings; on older versions the click does nothing.
 */
package com.music.hero.free.music;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

public class WriteSettingsPermissionListener implements AlertDialogCompat.SingleButtonCallback {
    public final Context context;

    public WriteSettingsPermissionListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(AlertDialogCompat dialog, DialogAction result) {
        if (Build.VERSION.SDK_INT >= 23) {
            Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
            // The package URI opens the settings screen for this app only.
            intent.setData(Uri.parse(StringBuilderHelper.newBuilder("package:").append(context.getPackageName()).toString()));
            // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
