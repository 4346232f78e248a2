/*
 * A RefreshLayout that sets the accent colour for its spinner and the app background colour behind
 * it.
 */
package com.music.hero.free.music.view;

import android.content.Context;
import android.util.AttributeSet;

import com.music.hero.free.music.R;
import com.music.hero.free.music.RefreshLayout;

/**
 * 在这个项目中使用的统一的SwipeRefreshLayout
 */
public class MySwipeRefreshLayout extends RefreshLayout {
    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeResources(R.color.colorAccent);
        setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.colorBackground));
    }

}
