package com.music.hero.free.music;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.Toast;

public class AppDialogs extends AlertDialogCompat.AppDialogBuilder {

    /**
     * Every callback is empty, so a caller subclasses this and overrides only what it needs, as
     * EditFavoriteClickListener does with onInput.
     */
    public static class NoOpDialogCallback implements DialogCallback {

        @Override
        public void onPositive() {
        }

        @Override
        public void onNegative() {
        }

        @Override
        public void onNeutral() {
        }

        @Override
        public void onDismiss() {
        }

        @Override
        public void onInput(String input) {
        }
    }

    /**
     * Within this class only onInput, from the folder prompt, and onDismiss, from the permission
     * dialog, are ever called.
     */
    public interface DialogCallback {
        void onPositive();

        void onNegative();

        void onNeutral();

        void onDismiss();

        void onInput(String input);
    }

    public AppDialogs(Context context) {
        super(context);
    }

    /**
     * Builds the dialog from this builder's settings and then restyles it. It sets a dark window
     * background, white bold message text, a white title when one exists, and the same bold font
     * on the positive and negative buttons.
     */
    @Override
    public AlertDialogCompat create() {
        final AlertDialogCompat alertDialog = new AlertDialogCompat(this);

        ColorDrawable bgDrawable = new ColorDrawable(Color.parseColor("#2B2746"));
        alertDialog.getWindow().setBackgroundDrawable(bgDrawable);

        alertDialog.messageView.setTextColor(Color.parseColor("#FFFFFF"));
        // Loads the font asset and derives a bold variant; this happens on every create call.
        Typeface typeface = Typeface.create(Typeface.createFromAsset(this.context.getAssets(), "fonts/Roboto-Regular_2.ttf"), Typeface.BOLD);
        alertDialog.messageView.setTypeface(typeface);

        // The title is recolored only when a title view is present.
        if (alertDialog.titleView != null) {
            alertDialog.titleView.setTextColor(Color.parseColor("#FFFFFF"));
        }

        alertDialog.getButton(DialogAction.POSITIVE).setTypeface(typeface);
        alertDialog.getButton(DialogAction.NEGATIVE).setTypeface(typeface);
        return alertDialog;
    }


    /**
     * Prompts for a new folder name. hint pre-fills the field, isOverlay lets the dialog appear
     * outside an activity window, and database is checked to reject names already taken.
     * callback.onInput receives the trimmed name.
     */
    public static void showEditTextDialog(final Context context, String hint, boolean isOverlay, MusicDatabaseHelper database, final AppDialogs.DialogCallback callback) {
        AlertDialogCompat.AppDialogBuilder dialogBuilder = new AppDialogs(context);
        dialogBuilder.title = dialogBuilder.context.getText(R.string.create_folder);
        dialogBuilder.setView(LayoutInflater.from(dialogBuilder.context).inflate(R.layout.edit_text_dialog_layout, null), false);
        dialogBuilder.setPositiveButton(R.string.dialog_ok);
        dialogBuilder.setNegativeButton(R.string.dismiss);
        dialogBuilder.cancelable = false;

        final AlertDialogCompat dialog = dialogBuilder.create();

        final EditText editText = (EditText) dialog.builder.customView.findViewById(R.id.edittextdialogselectionname);
        // A non-empty hint becomes the current text with the cursor after it; hint "Rock" puts the
        // selection at 4.
        if (editText != null && !TextUtils.isEmpty(hint)) {
            editText.setText(hint);
            editText.setSelection(hint.length());
        }

        // This listener is set on the button view after create, replacing any click handler
        // already on it, so the dialog stays open until a valid name is entered. Blank input ("
        // " trims to "") or an existing folder name only shows a toast.
        dialog.getButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(context, R.string.please_enter_input, Toast.LENGTH_SHORT).show();
                } else if (database.folderExists(text)) {
                    Toast.makeText(context, R.string.folder_already_exists, Toast.LENGTH_SHORT).show();
                } else {
                    callback.onInput(text);
                    dialog.dismiss();
                }
            }
        });

        // The window type is set here, before show. From API 26 only TYPE_APPLICATION_OVERLAY is
        // allowed for app overlays, so earlier levels fall back to the older system type.
        if (isOverlay) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
            }
        }
        dialog.show();
    }

    /**
     * Asks for the display-over-other-apps permission. onAny opens the permission settings for
     * whichever button is pressed, and callback.onDismiss runs when the dialog closes.
     */
    public static void showOverlayPermissionDialog(final Context context, final DialogCallback callback) {
        AlertDialogCompat.AppDialogBuilder builder = new AppDialogs(context);
        builder.setTitle(R.string.permission_display_above_apps);
        builder.setPositiveButton(R.string.go_to_settings);
        builder.setNegativeButton(R.string.no);
        builder.onAny = new AlertDialogCompat.SingleButtonCallback() {
            @Override
            public void onClick(AlertDialogCompat alertDialog, DialogAction result) {
                openOverlayPermissionSettings(context);
            }
        };
        builder.dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                callback.onDismiss();
            }
        };
        builder.cancelable = false;
        final AlertDialogCompat dialog = builder.create();

        // A Service has no activity window, so the dialog gets an overlay type; below API 26,
        // TYPE_TOAST is used.
        if (context instanceof Service) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
            }
        }
        dialog.show();
    }

    /**
     * On API 23 and later this goes straight to the system overlay-permission screen and returns.
     * Below that, it opens the first vendor screen that resolves; screenOpened records whether one
     * did.
     */
    private static void openOverlayPermissionSettings(final Context context) {
        boolean screenOpened = false;
        Intent intent;
        // From API 23 the standard settings action exists. The package URI opens this app's own
        // entry, and FLAG_ACTIVITY_NEW_TASK is needed because the context may be a Service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        // Each branch tries its candidate screens in order and stops at the first one that
        // startIfResolvable opens.
        if (DeviceChecker.isRom("MIUI")) {
            intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.putExtra("extra_pkgname", context.getPackageName());
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            // screenOpened becomes true only when startIfResolvable launched the activity;
            // otherwise the next class name is tried on the same intent.
            screenOpened = DeviceChecker.startIfResolvable(context, intent);
            if (!screenOpened) {
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                screenOpened = DeviceChecker.startIfResolvable(context, intent);
            }
        } else if (DeviceChecker.isRom("EMUI")) {
            intent = new Intent();
            intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity");
            screenOpened = DeviceChecker.startIfResolvable(context, intent);
            if (!screenOpened) {
                intent.setClassName("com.huawei.systemmanager", "com.huawei.notificationmanager.ui.NotificationManagmentActivity");
                intent.putExtra("showTabsNumber", 1);
                screenOpened = DeviceChecker.startIfResolvable(context, intent);
            }
            // The same intent object carries over, so the showTabsNumber extra added for the
            // previous attempt is sent here too.
            if (!screenOpened) {
                intent.setClassName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
                screenOpened = DeviceChecker.startIfResolvable(context, intent);
            }
        } else if (DeviceChecker.isRom("FLYME")) {
            intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.setClassName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity");
            intent.putExtra("packageName", context.getPackageName());
            screenOpened = DeviceChecker.startIfResolvable(context, intent);
        } else if (DeviceChecker.isRom("OPPO")) {
            intent = new Intent();
            intent.putExtra("packageName", context.getPackageName());
            intent.setAction("com.oppo.safe");
            intent.setClassName("com.oppo.safe", "com.oppo.safe.permission.floatwindow.FloatWindowListActivity");
            screenOpened = DeviceChecker.startIfResolvable(context, intent);
            // Each retry changes both the action and the target class on the reused intent, while
            // the packageName extra stays.
            if (!screenOpened) {
                intent.setAction("com.color.safecenter");
                intent.setClassName("com.color.safecenter", "com.color.safecenter.permission.floatwindow.FloatWindowListActivity");
                screenOpened = DeviceChecker.startIfResolvable(context, intent);
            }
            if (!screenOpened) {
                intent.setAction("com.coloros.safecenter");
                intent.setClassName("com.coloros.safecenter", "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity");
                screenOpened = DeviceChecker.startIfResolvable(context, intent);
            }
        } else if (DeviceChecker.isRom("VIVO")) {
            intent = new Intent("com.iqoo.secure");
            intent.setClassName("com.iqoo.secure", "com.iqoo.secure.MainActivity");
            screenOpened = DeviceChecker.startIfResolvable(context, intent);
        } else if (DeviceChecker.isRom("QIKU") || DeviceChecker.isRom("360")) {
            intent = new Intent();
            // The stock settings overlay screen is tried first, then a vendor security app.
            intent.setClassName("com.android.settings", "com.android.settings.Settings$OverlaySettingsActivity");
            screenOpened = DeviceChecker.startIfResolvable(context, intent);
            if (!screenOpened) {
                intent.setClassName("com.qihoo360.mobilesafe", "com.qihoo360.mobilesafe.ui.index.AppEnterActivity");
                screenOpened = DeviceChecker.startIfResolvable(context, intent);
            }
        } else if (DeviceChecker.isRom("SMARTISAN")) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                intent = new Intent("com.smartisanos.security.action.SWITCHED_PERMISSIONS_NEW");
                intent.setClassName("com.smartisanos.security", "com.smartisanos.security.SwitchedPermissions");
                intent.putExtra("index", 17);
                screenOpened = DeviceChecker.startIfResolvable(context, intent);
            }
        }
        if (!screenOpened) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                context.startActivity(intent);
            }
        }
    }

    /**
     * Shows url in a rounded WebView inside a non-cancelable dialog that only the Close button
     * dismisses.
     */
    public static void showWebPageDialog(final Context context, final String url) {
        final RoundedWebView contentWebView = new RoundedWebView(context);
        AlertDialogCompat.AppDialogBuilder builder = new AppDialogs(context);
        builder.setView(contentWebView, false);
        builder.setNegativeButton(R.string.close);
        // Settings and loading wait until the dialog is shown, so the page is requested only once
        // the dialog is on screen.
        builder.showListener = new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                WebSettings settings = contentWebView.getSettings();
                // JavaScript is on, with a wide viewport and overview zoom. Media may play without
                // a tap, and nothing is cached, so each opening fetches the page again.
                settings.setJavaScriptEnabled(true);
                settings.setUseWideViewPort(true);
                settings.setLoadWithOverviewMode(true);
                settings.setSupportZoom(true);
                settings.setMediaPlaybackRequiresUserGesture(false);
                settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                // A plain WebViewClient keeps link navigation inside this WebView instead of
                // handing it to a browser.
                contentWebView.setWebViewClient(new WebViewClient());
                contentWebView.loadUrl(url);
            }
        };
        // The WebView is destroyed on dismiss because it is not used again after the dialog
        // closes.
        builder.dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                contentWebView.destroy();
            }
        };
        builder.canceledOnTouchOutside = false;
        builder.cancelable = false;
        // create applies the dark theme, so the white background and black Close text below must
        // come after it to take effect.
        final AlertDialogCompat dialog = builder.create();

        // dark Close button text on the white background
        dialog.getButton(DialogAction.NEGATIVE).setTextColor(Color.BLACK);
        // white dialog background
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        // A non-activity context gets an overlay window; below API 26 this dialog uses
        // TYPE_SYSTEM_ALERT, unlike the others.
        if (!(context instanceof Activity)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        }
        dialog.show();
    }

    /**
     * With showMore false, the extra and hotline sections are hidden. dismissable becomes the
     * builder's cancelable flag.
     */
    public static void showCopyrightDialog(final Context context, boolean showMore, boolean dismissable) {
        final View rootView = View.inflate(context, R.layout.copyright, null);

        AlertDialogCompat.AppDialogBuilder copyDialog = new AppDialogs(context);
        copyDialog.title = copyDialog.context.getText(R.string.title_fragment_copyright);
        copyDialog.setView(rootView, false);
        copyDialog.setNegativeButton(R.string.close);
        copyDialog.cancelable = dismissable;
        final AlertDialogCompat dialog = copyDialog.create();

        if (!showMore) {
            rootView.findViewById(R.id.copyright_more).setVisibility(View.GONE);
            rootView.findViewById(R.id.copyright_hotline).setVisibility(View.GONE);
        }
        rootView.findViewById(R.id.copyright_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Uri uri = Uri.parse("https://www.youtube.com/yt/copyright/");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                // A service context has no task of its own to start the viewer in.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                v.getContext().startActivity(intent);
                dialog.dismiss();
            }
        });

        // Same overlay handling as the folder prompt: TYPE_APPLICATION_OVERLAY from API 26 and
        // TYPE_SYSTEM_ERROR before it.
        if (!(context instanceof Activity)) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
            }
        }
        dialog.show();
    }
}
