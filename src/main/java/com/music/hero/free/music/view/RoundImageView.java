/*
 * Clips the drawn image to a rounded rectangle. draw first paints an opaque rounded rectangle on a
 * layer, then paints the image on a second layer with SRC_IN, so only the pixels inside that
 * rectangle are kept. onLayout keeps bounds equal to the view's size.
 */
package com.music.hero.free.music.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.music.hero.free.music.AppUtils;
import com.music.hero.free.music.R;

public class RoundImageView extends AutoFitImageView {
    public final Paint imagePaint;
    public float radius;
    public final RectF bounds;
    public final Paint maskPaint;

    /**
     * radius starts at 90dp and is replaced by the rectRadius attribute when the layout sets one.
     */
    public RoundImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.bounds = new RectF();
        this.radius = AppUtils.dpToPx(getContext(), 90.0f);
        this.imagePaint = new Paint();
        this.maskPaint = new Paint();
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, R.styleable.RoundImageView);
        // Attributes are read after radius has its default, so a layout that omits rectRadius
        // keeps 90dp.
        this.radius = attributes.getDimension(R.styleable.RoundImageView_rectRadius, this.radius);
        attributes.recycle();
        this.imagePaint.setAntiAlias(true);
        // SRC_IN keeps image pixels only where the mask layer has already drawn, which is inside
        // the rounded rectangle.
        this.imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        this.imagePaint.setFilterBitmap(true);
        this.maskPaint.setAntiAlias(true);
        this.maskPaint.setFilterBitmap(true);
    }

    @Override
    public void draw(Canvas canvas) {
        // Two nested layers: the outer one holds the mask, and the inner one holds the image and
        // is composited into it with SRC_IN when it is restored.
        canvas.saveLayer(this.bounds, this.maskPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(this.bounds, this.radius, this.radius, this.maskPaint);
        canvas.saveLayer(this.bounds, this.imagePaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        // The two restores match the two saveLayer calls; the inner one merges the image into the
        // mask first.
        canvas.restore();
        canvas.restore();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Bounds follow the laid-out size; before the first layout the rectangle is empty.
        this.bounds.set(0.0f, 0.0f, getWidth(), getHeight());
    }

    public void setRectRadius(float radius) {
        this.radius = radius;
        // Redraws so the new radius shows at once.
        invalidate();
    }
}
