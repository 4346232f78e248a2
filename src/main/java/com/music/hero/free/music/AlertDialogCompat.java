/*
 * Builds a whole dialog layout in code, with no XML: a vertical root that holds a title row, a
 * message, an optional custom view and a row of buttons. The dialog keeps its AppDialogBuilder, so
 * onClick reads the callbacks and autoDismiss from it at click time rather than from copies. Parts
 * with no content are still created but set GONE, which keeps getButton and the public view fields
 * non-null.
 */
package com.music.hero.free.music;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The app's small dialog in the manner of material-dialogs' MaterialDialog: an optional icon and
 * title, a message or a custom view, and up to three buttons. It is built from an AppDialogBuilder;
 * the views exist (maybe hidden) as soon as the constructor returns, so create() overrides can
 * restyle them.
 */
public class AlertDialogCompat extends Dialog implements View.OnClickListener {

    /**
     * Called when a button is pressed; result tells which one.
     */
    public interface SingleButtonCallback {
        void onClick(AlertDialogCompat dialog, DialogAction result);
    }

    /**
     * Read again on every click, so a callback changed on the builder after build still takes
     * effect, while texts and colours changed later do not.
     */
    public final AppDialogBuilder builder;
    public TextView titleView;
    public TextView messageView;
    public ImageView iconView;
    public Button positiveButton;
    public Button negativeButton;
    public Button neutralButton;

    /**
     * Everything is laid out here, so a dialog can be built and shown later; the order of the
     * addView calls fixes the order on screen, top to bottom.
     */
    public AlertDialogCompat(AppDialogBuilder builder) {
        super(builder.context);
        this.builder = builder;
        Context context = builder.context;
        // Only DARK switches colours; any other theme value gets the light text colour and the
        // white background.
        boolean dark = builder.theme == DialogTheme.DARK;
        int textColor = dark ? Color.WHITE : Color.parseColor("#DE000000");
        // 24 dp is the side padding of the title and message and the top padding of the root; at
        // density 2.0 it becomes 48 px.
        int pad = dp(24);

        // Must come before setContentView; the dialog draws its own title row instead of the
        // window's title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Keeps short dialogs from shrinking below 280 dp wide.
        root.setMinimumWidth(dp(280));
        root.setPadding(0, pad, 0, dp(8));

        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        titleRow.setPadding(pad, 0, pad, dp(12));
        iconView = new ImageView(context);
        if (builder.icon != null) {
            iconView.setImageDrawable(builder.icon);
            // Without limitIconSize a large drawable shows at its own size; with it,
            // adjustViewBounds keeps the aspect ratio while both sides are capped at 48 dp.
            if (builder.limitIconSize) {
                iconView.setAdjustViewBounds(true);
                iconView.setMaxWidth(dp(48));
                iconView.setMaxHeight(dp(48));
            }
            // The right padding spaces the icon from the title text.
            iconView.setPadding(0, 0, dp(16), 0);
        } else {
            iconView.setVisibility(View.GONE);
        }
        titleRow.addView(iconView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setTextColor(textColor);
        titleView.setText(builder.title);
        // Width 0 with weight 1 lets the title take all the width the icon leaves.
        titleRow.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        // The row is hidden only when both are missing; a title alone or an icon alone still shows
        // it.
        if (builder.title == null && builder.icon == null) {
            titleRow.setVisibility(View.GONE);
        }
        root.addView(titleRow);

        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        messageView.setTextColor(textColor);
        messageView.setPadding(pad, 0, pad, dp(16));
        messageView.setText(builder.content);
        // Null content hides the message; an empty string keeps it visible with its padding.
        if (builder.content == null) {
            messageView.setVisibility(View.GONE);
        }
        root.addView(messageView);

        if (builder.customView != null) {
            // A view can have only one parent, so it is detached first; this lets the same view go
            // into a rebuilt dialog instead of throwing.
            if (builder.customView.getParent() instanceof ViewGroup) {
                ((ViewGroup) builder.customView.getParent()).removeView(builder.customView);
            }
            View content = builder.customView;
            // A ScrollView takes one direct child, so the custom view is wrapped whole and the
            // wrapper takes its place in the layout.
            if (builder.wrapInScrollView) {
                ScrollView scrollView = new ScrollView(context);
                scrollView.addView(content);
                content = scrollView;
            }
            // Height 0 with weight 1 gives the custom content the height the other rows leave.
            root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }

        LinearLayout buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setGravity(Gravity.END);
        buttonRow.setPadding(dp(8), dp(8), dp(8), 0);
        // The neutral button never takes a custom colour and always gets the default.
        neutralButton = makeButton(builder.neutralText, null, false);
        negativeButton = makeButton(builder.negativeText, builder.negativeColor, builder.negativeColorSet);
        positiveButton = makeButton(builder.positiveText, builder.positiveColor, builder.positiveColorSet);
        buttonRow.addView(neutralButton);
        View space = new View(context);
        // The weighted empty view pushes the neutral button to the start and the negative and
        // positive buttons to the end, in that order.
        buttonRow.addView(space, new LinearLayout.LayoutParams(0, 0, 1f));
        buttonRow.addView(negativeButton);
        buttonRow.addView(positiveButton);
        root.addView(buttonRow);

        setContentView(root);
        // The window background replaces the theme's, so the two themes differ only here and in
        // the text colour.
        getWindow().setBackgroundDrawable(new ColorDrawable(dark ? Color.parseColor("#424242") : Color.WHITE));
        // setCanceledOnTouchOutside(true) makes a dialog cancelable again, so setCancelable comes last.
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        setCancelable(builder.cancelable);
        if (builder.dismissListener != null) {
            setOnDismissListener(builder.dismissListener);
        }
        if (builder.showListener != null) {
            setOnShowListener(builder.showListener);
        }
        if (builder.cancelListener != null) {
            setOnCancelListener(builder.cancelListener);
        }
    }

    /**
     * Every button is created even without text; null text hides it, so getButton never returns
     * null. A custom colour applies only when colorSet is true and a list was given; otherwise the
     * button gets the fixed #009688 default.
     */
    private Button makeButton(CharSequence text, ColorStateList color, boolean colorSet) {
        Button button = new Button(builder.context);
        button.setAllCaps(true);
        button.setText(text);
        button.setMinWidth(dp(64));
        button.setMinimumWidth(dp(64));
        // 0 means no selector, so the button stays transparent instead of taking the platform's
        // own button background.
        if (builder.buttonSelector != 0) {
            button.setBackgroundResource(builder.buttonSelector);
        } else {
            button.setBackgroundColor(Color.TRANSPARENT);
        }
        if (colorSet && color != null) {
            button.setTextColor(color);
        } else {
            button.setTextColor(Color.parseColor("#009688"));
        }
        // All three buttons share this dialog as their listener; onClick tells them apart by
        // identity.
        button.setOnClickListener(this);
        button.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return button;
    }

    /**
     * The result is truncated toward zero: 0.5 dp at density 1.5 is 0.75 px, returned as 0.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, builder.context.getResources().getDisplayMetrics());
    }

    /**
     * Any value other than NEUTRAL or NEGATIVE, POSITIVE included, gives the positive button.
     */
    public Button getButton(DialogAction which) {
        switch (which) {
            case NEUTRAL:
                return neutralButton;
            case NEGATIVE:
                return negativeButton;
            default:
                return positiveButton;
        }
    }

    /**
     * The button's own callback runs first, then the any-button listener; with autoDismiss the
     * dialog closes afterwards.
     */
    @Override
    public void onClick(View v) {
        // Any view that is neither the negative nor the neutral button counts as positive, in step
        // with getButton.
        DialogAction which = v == negativeButton ? DialogAction.NEGATIVE
                : v == neutralButton ? DialogAction.NEUTRAL : DialogAction.POSITIVE;
        SingleButtonCallback callback = which == DialogAction.POSITIVE ? builder.onPositive
                : which == DialogAction.NEGATIVE ? builder.onNegative : builder.onNeutral;
        if (callback != null) {
            callback.onClick(this, which);
        }
        if (builder.onAny != null) {
            builder.onAny.onClick(this, which);
        }
        // With autoDismiss off the dialog stays open after any button, and the callbacks must
        // dismiss it themselves.
        if (builder.autoDismiss) {
            dismiss();
        }
    }

    /**
     * Collects what the dialog shows. Fields may be set directly; the methods set the same fields
     * (both the material-dialogs names and the AlertDialog names are kept). build() and show() go
     * through create(), so a subclass that restyles in create() styles every dialog it builds.
     */
    public static class AppDialogBuilder {
        /**
         * Also used by the resource-id setters, so those texts are read once, when set, from this
         * context's resources.
         */
        public final Context context;
        public CharSequence title;
        public CharSequence content;
        public DialogTheme theme = DialogTheme.LIGHT;
        public Drawable icon;
        public boolean limitIconSize;
        /**
         * Buttons close the dialog unless this is cleared.
         */
        public boolean autoDismiss = true;
        public CharSequence positiveText;
        public CharSequence negativeText;
        public CharSequence neutralText;
        public SingleButtonCallback onPositive;
        public SingleButtonCallback onNegative;
        public SingleButtonCallback onNeutral;
        /** Called for every button, after the button's own callback. */
        public SingleButtonCallback onAny;
        public ColorStateList positiveColor;
        /**
         * The colour applies only when its flag is true as well; setting the list alone has no
         * effect.
         */
        public boolean positiveColorSet;
        public ColorStateList negativeColor;
        public boolean negativeColorSet;
        /** Drawable resource for the button backgrounds; 0 means none. */
        public int buttonSelector;
        /**
         * Both true by default, so back presses and taps outside cancel the dialog unless the
         * caller clears them.
         */
        public boolean cancelable = true;
        public boolean canceledOnTouchOutside = true;
        public View customView;
        /**
         * Read only when customView is set.
         */
        public boolean wrapInScrollView;
        public DialogInterface.OnDismissListener dismissListener;
        public DialogInterface.OnShowListener showListener;
        public DialogInterface.OnCancelListener cancelListener;

        public AppDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * getText keeps styled spans from the resource, which getString would drop.
         */
        public AppDialogBuilder title(int titleRes) {
            this.title = context.getText(titleRes);
            return this;
        }

        public AppDialogBuilder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public AppDialogBuilder setTitle(int titleRes) {
            return title(titleRes);
        }

        public AppDialogBuilder content(int contentRes) {
            this.content = context.getText(contentRes);
            return this;
        }

        public AppDialogBuilder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public AppDialogBuilder setMessage(int contentRes) {
            return content(contentRes);
        }

        public AppDialogBuilder positiveText(int textRes) {
            this.positiveText = context.getText(textRes);
            return this;
        }

        public AppDialogBuilder setPositiveButton(int textRes) {
            return positiveText(textRes);
        }

        public AppDialogBuilder negativeText(int textRes) {
            this.negativeText = context.getText(textRes);
            return this;
        }

        public AppDialogBuilder setNegativeButton(int textRes) {
            return negativeText(textRes);
        }

        public AppDialogBuilder neutralText(int textRes) {
            this.neutralText = context.getText(textRes);
            return this;
        }

        public AppDialogBuilder customView(View view, boolean wrapInScrollView) {
            this.customView = view;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        public AppDialogBuilder setView(View view, boolean wrapInScrollView) {
            return customView(view, wrapInScrollView);
        }

        /**
         * Each call makes a new dialog from the builder's current fields; the builder is not
         * reset, so it can build again.
         */
        public AlertDialogCompat create() {
            return new AlertDialogCompat(this);
        }

        public AlertDialogCompat build() {
            return create();
        }

        /**
         * Returns the shown dialog so the caller can dismiss it later.
         */
        public AlertDialogCompat show() {
            AlertDialogCompat dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
