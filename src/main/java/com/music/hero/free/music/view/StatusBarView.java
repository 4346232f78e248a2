/*
 * A view whose width is whatever the parent offers and whose height is the status bar height that
 * AppUtils reports for the view's context.
 */
package com.music.hero.free.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.music.hero.free.music.AppUtils;

public class StatusBarView extends View {
    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                AppUtils.getStatusBarHeight(getContext()));
    }
}
