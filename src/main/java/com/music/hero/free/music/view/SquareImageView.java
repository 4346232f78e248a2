package com.music.hero.free.music.view;

import android.content.Context;
import android.util.AttributeSet;

public class SquareImageView extends RoundImageView {
    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adjusting the height according to the width to make it as a square
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is reused as the height spec, so a 300px-wide view is measured 300px
        // tall.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}
