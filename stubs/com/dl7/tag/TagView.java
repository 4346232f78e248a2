/*
 * Stand-in for com.dl7.tag.TagView of the TagLayout library (com.github.Rukey7:TagLayout), which
 * is not served here. Only what this app uses: a tag's text view and its click callback.
 */
package com.dl7.tag;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class TagView extends TextView {

    public static final int TAG_MODE_NORMAL = 0;

    public interface OnTagClickListener {
        void onTagClick(int position, String text, int tagMode);
    }

    public final int position;

    public TagView(Context context, final int position, final String text, final TagLayout parent) {
        super(context);
        this.position = position;
        setText(text);
        setGravity(Gravity.CENTER);
        setTextColor(0xFF37474F);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padH = dp(12);
        int padV = dp(6);
        setPadding(padH, padV, padH, padV);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFECEFF1);
        background.setCornerRadius(dp(14));
        background.setStroke(dp(1), 0xFFB0BEC5);
        setBackground(background);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (parent.tagClickListener != null) {
                    parent.tagClickListener.onTagClick(TagView.this.position, text, TAG_MODE_NORMAL);
                }
            }
        });
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
