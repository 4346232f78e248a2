/*
 * Draws a bitmap stretched into the largest square centred in its bounds and spins it without end.
 * Each call to onBoundsChange rebuilds the shader and replaces the animator. The animator's
 * listener writes rotation and invalidates, and draw reads rotation. start and stop act on the
 * animator that onBoundsChange creates, so bounds must be set before either is called.
 */
package com.music.hero.free.music;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateDecelerateInterpolator;

public class SpinningBitmapDrawable extends Drawable implements Animatable {

    public ValueAnimator animator;
    public Paint paint;
    public Bitmap bitmap;
    public float rotation;
    /**
     * Only the square's size is used when drawing. Its position lives in offsetX and offsetY.
     */
    public RectF bounds = new RectF();
    public int offsetX;
    public int offsetY;

    public SpinningBitmapDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas) {
        // The canvas is restored afterwards, so what is drawn on it next is neither shifted nor
        // rotated.
        int saveCount = canvas.save();
        // Moves the origin to the square's top-left, because both the rect and the shader start at
        // 0,0.
        canvas.translate(offsetX, offsetY);
        // Pivots on the square's centre so the image spins in place.
        canvas.rotate(rotation, bounds.width() / 2, bounds.height() / 2);
        // Fills the square alone with the shader paint, which holds the bitmap scaled to it.
        canvas.drawRect(0, 0, bounds.width(), bounds.height(), paint);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Translucent because the area outside the square is left transparent and alpha can be
        // changed.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Example: bounds (0,0,200,100) give halfSize 50 and square (50,0,150,100), so offsetX is
        // 50 and offsetY is 0.
        this.bounds.set(clipCenterRect(bounds));
        offsetX = (int) this.bounds.left;
        offsetY = (int) this.bounds.top;
        // Scales the bitmap to the square it is drawn in.
        Bitmap scaled = scaleImage(this.bitmap, (int) this.bounds.width(), (int) this.bounds.height());
        BitmapShader shader = new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        // Ends the previous animator so it stops driving rotation alongside the new one.
        if (isRunning())
            animator.end();
        // Runs from 0 to 2880 degrees, which is eight full turns, over 2000 ms.
        animator = ValueAnimator.ofFloat(0, 720 * 4).setDuration(2000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public boolean clamped = false;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotation = (float) animation.getAnimatedValue();
                // The first update above 2160 degrees draws at 2160. Later updates above it use
                // the animated value. clamped resets once a restarted cycle falls back to 2160 or
                // below.
                if (rotation <= 720 * 3) {
                    clamped = false;
                } else if (!clamped) {
                    clamped = true;
                    rotation = 720 * 3;
                }
                invalidateSelf();
            }
        });
        // Each cycle eases in and out. The restart jump from 2880 to 0 falls on a whole turn, so
        // it is not visible.
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    @Override
    public void start() {
        animator.start();
    }

    @Override
    public void stop() {
        animator.end();
    }

    @Override
    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    // Largest square centered in the given rect
    private RectF clipCenterRect(Rect rect) {
        // An odd side loses a pixel. A width of 101 gives halfSize 50 and a side of 100.
        int halfSize = Math.min(rect.width(), rect.height()) / 2;
        return new RectF(rect.centerX() - halfSize, rect.centerY() - halfSize,
                rect.centerX() + halfSize, rect.centerY() + halfSize);
    }

    private Bitmap scaleImage(Bitmap bitmap, int boundWidth, int boundHeight) {
        final int srcWidth = bitmap.getWidth();
        final int srcHeight = bitmap.getHeight();
        // Width and height scale separately, so a non-square bitmap is stretched, not cropped.
        final float widthScale = boundWidth / (float) srcWidth;
        final float heightScale = boundHeight / (float) srcHeight;
        final Matrix matrix = new Matrix();
        matrix.postScale(widthScale, heightScale);
        // Passing true filters the scaled pixels for smoother edges.
        return Bitmap.createBitmap(bitmap, 0, 0, srcWidth, srcHeight, matrix, true);
    }
}
