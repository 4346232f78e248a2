/*
 * Span lookup for the genre grid that returns 1 for every position. Each cell therefore takes
 * exactly one column, whatever the grid's span count.
 */
package com.music.hero.free.music;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Span sizes of the genre grid: every genre cell takes one of the three columns.
 */
public class GenresSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final GenresFragment fragment;

    public GenresSpanSizeLookup(GenresFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        return 1;
    }
}
