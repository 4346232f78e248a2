/*
 * A WebView that clips its drawing to a rectangle with 6.5 dp rounded top corners and square
 * bottom corners. onMeasure caches the measured size, and onDraw rebuilds the clip path from that
 * size, shifted by the current scroll.
 */
package com.music.hero.free.music;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.webkit.WebView;

public class RoundedWebView extends WebView {
    public Path clipPath;
    public float[] cornerRadii;
    public int measuredHeight;
    public int measuredWidth;
    public float bottomLeftRadius;
    public float bottomRightRadius;
    public float topLeftRadius;
    public float topRightRadius;

    public RoundedWebView(Context context) {
        this(context, null);
    }

    public RoundedWebView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, android.R.attr.webViewStyle);
    }

    public RoundedWebView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.topLeftRadius = AppUtils.dpToPx(getContext(), 6.5f);
        this.topRightRadius = AppUtils.dpToPx(getContext(), 6.5f);
        this.bottomRightRadius = 0.0f;
        this.bottomLeftRadius = 0.0f;
        // Path.addRoundRect reads x and y radius pairs in the order top-left, top-right,
        // bottom-right, bottom-left, so each corner's radius fills two slots.
        this.cornerRadii = new float[8];
        this.clipPath = new Path();
        this.cornerRadii[0] = this.topLeftRadius;
        this.cornerRadii[1] = this.cornerRadii[0];
        this.cornerRadii[2] = this.topRightRadius;
        this.cornerRadii[3] = this.cornerRadii[2];
        this.cornerRadii[4] = this.bottomRightRadius;
        this.cornerRadii[5] = this.cornerRadii[4];
        this.cornerRadii[6] = this.bottomLeftRadius;
        this.cornerRadii[7] = this.cornerRadii[6];
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The canvas is scrolled with the content, so the clip rectangle is offset to match; at
        // scrollY 300 it spans 300 to 300 plus the height, covering the visible area.
        int scrollX = getScrollX();
        int scrollY = getScrollY();
        this.clipPath.reset();
        this.clipPath.addRoundRect(scrollX, scrollY, this.measuredWidth + scrollX, scrollY + this.measuredHeight, this.cornerRadii, Path.Direction.CW);
        canvas.clipPath(this.clipPath);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.measuredWidth = getMeasuredWidth();
        this.measuredHeight = getMeasuredHeight();
    }
}
