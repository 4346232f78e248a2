/*
 * Static helper that moves a view by its translation only, so its layout position, measured bounds
 * and neighbours stay unchanged.
 */
package com.music.hero.free.music;

import android.view.View;

/**
 * Moves a view vertically from where its layout put it.
 */
public class ViewOffsetUtils {

    /** Shifts the view down by offset pixels (up when negative), replacing any earlier shift. */
    public static void setOffset(View view, int offset) {
        view.setTranslationY(offset);
    }
}
