/*
 * Draws a pill-shaped track with centred text and a round thumb, and moves the thumb with the
 * finger. onTouchEvent keeps thumbOffset between 0 and maxOffset and onDraw paints from it; on
 * release the offset is judged, reset to 0, and only then is the listener told.
 */
package com.music.hero.free.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.music.hero.free.music.R;

/**
 * "Slide to unlock": a track with a round thumb. Dragging the thumb to the right end calls the
 * lock listener; letting go earlier puts it back.
 */
public class SlideLockView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public LockListener lockListener;
    /**
     * Thumb's left edge in pixels from the track's left end.
     */
    public float thumbOffset;
    /**
     * Finger x minus thumbOffset at touch-down, so the thumb keeps its grip point instead of
     * jumping under the finger.
     */
    public float downX;
    public boolean dragging;

    public SlideLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLockListener(LockListener lockListener) {
        this.lockListener = lockListener;
    }

    public float maxOffset() {
        // The thumb is a circle as wide as the view is tall, so a 600 by 100 view gives 500 px of
        // travel.
        return getWidth() - getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        paint.setColor(0x66FFFFFF);
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), h), h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(h * 0.35F);
        canvas.drawText(getContext().getString(R.string.slide_to_unlock), getWidth() / 2F, h * 0.62F, paint);
        paint.setColor(0xFFFFC107);
        // The radius is 4 px short of half the height so the thumb sits inside the track.
        canvas.drawCircle(thumbOffset + h / 2, h / 2, h / 2 - 4, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Only a touch at or left of the thumb's right edge starts a drag; returning false
            // then means the view gets no more events of this gesture.
            dragging = event.getX() <= thumbOffset + getHeight();
            downX = event.getX() - thumbOffset;
            return dragging;
        case MotionEvent.ACTION_MOVE:
            if (dragging) {
                // Clamped so the thumb never leaves the track.
                thumbOffset = Math.max(0, Math.min(maxOffset(), event.getX() - downX));
                invalidate();
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Counts as unlocked at 90% of the travel or more, for example 450 of 500 px; a cancel
            // is judged the same way as a lift.
            boolean unlocked = dragging && thumbOffset >= maxOffset() * 0.9F;
            dragging = false;
            thumbOffset = 0;
            invalidate();
            if (unlocked && lockListener != null) {
                lockListener.onUnlock();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    public interface LockListener {
        void onUnlock();
    }
}
