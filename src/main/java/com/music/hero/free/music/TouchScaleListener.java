/*
 * Touch listener that shrinks a view to a scale factor while a touch is down and restores full
 * size on release or cancel.
 */
package com.music.hero.free.music;

import android.view.MotionEvent;
import android.view.View;

public class TouchScaleListener implements View.OnTouchListener {

    /**
     * 0.95 draws the pressed view at 95 percent of its width and height.
     */
    public float scale = 0.95f;

    public TouchScaleListener() {
        super();
    }

    public TouchScaleListener(float scale) {
        super();
        this.scale = scale;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Other actions, such as moves, leave the current scale as it is.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.setScaleX(scale);
                view.setScaleY(scale);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setScaleX(1);
                view.setScaleY(1);
                break;
        }
        // Returning false lets the view's own touch handling run, so clicks still reach it.
        return false;
    }
}
