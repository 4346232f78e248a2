/*
 * A RecyclerView subclass whose helper sets up a LinearLayoutManager and then fixes the view's
 * sizing and scrolling behaviour.
 */
package com.music.hero.free.music.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 针对RecyclerView设置的一系列属性或方法
 */
public class FixedRecyclerView extends RecyclerView {
	public FixedRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLinearLayoutManager(LinearLayoutManager layoutManager){
        // Smooth scrollbar and auto-measure are set on the manager before it is attached.
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        setLayoutManager(layoutManager);
        // Fixed size means adapter content changes do not resize the view, and with nested
        // scrolling off a scrolling parent does not get its scroll events.
        setHasFixedSize(true);
        setNestedScrollingEnabled(false);
    }
}
