/*
 * getItemOffsets turns an item's adapter position into a line number and an index within that
 * line. It asks shareAcross for the two insets across the span. It then sets the insets along the
 * list from whether the item sits in the first or the last line. Only the position and the state's
 * item count are read, so each item counts as one span slot.
 */
package com.music.hero.free.music;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a list or grid. spanCount items stand across the list: side by side in a vertical
 * list (orientation 1), one above the other in a horizontal list (orientation 0). horizontalSpacing
 * and verticalSpacing go between neighbouring items; horizontalEdge and verticalEdge go between
 * the outer items and the list's edges, when includeEdge is set. The space across the span is
 * shared so that every item keeps the same size.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spanCount;
    public final int orientation;
    public final int horizontalSpacing;
    public final int verticalSpacing;
    public final int horizontalEdge;
    public final int verticalEdge;
    public final boolean includeEdge;

    public GridSpacingDecoration(int spanCount, int orientation, int horizontalSpacing, int verticalSpacing,
                                 int horizontalEdge, int verticalEdge, boolean includeEdge) {
        this.spanCount = spanCount;
        this.orientation = orientation;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.horizontalEdge = horizontalEdge;
        this.verticalEdge = verticalEdge;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views without an adapter position keep whatever offsets outRect already holds.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int lines = (state.getItemCount() + spanCount - 1) / spanCount;
        int indexInLine = position % spanCount;
        int line = position / spanCount;
        boolean lastLine = line == lines - 1;
        if (orientation == RecyclerView.VERTICAL) {
            // Columns across, rows along the list.
            int[] across = shareAcross(indexInLine, horizontalSpacing, horizontalEdge);
            outRect.left = across[0];
            outRect.right = across[1];
            // Only the first line takes the edge on its leading side. Every later line takes the
            // full spacing there, so the gap between lines is never split, and only the last line
            // gets the trailing edge.
            outRect.top = line == 0 ? (includeEdge ? verticalEdge : 0) : verticalSpacing;
            outRect.bottom = lastLine && includeEdge ? verticalEdge : 0;
        } else {
            // Rows across, columns along the list.
            int[] across = shareAcross(indexInLine, verticalSpacing, verticalEdge);
            outRect.top = across[0];
            outRect.bottom = across[1];
            outRect.left = line == 0 ? (includeEdge ? horizontalEdge : 0) : horizontalSpacing;
            outRect.right = lastLine && includeEdge ? horizontalEdge : 0;
        }
    }

    /**
     * The two insets across the span for the item at index: each item takes the same share of the
     * edges and the spacings between items, so the first inset grows by (spacing - share) per index.
     */
    public final int[] shareAcross(int index, int spacing, int edge) {
        int outer = includeEdge ? edge : 0;
        // Integer division can round share down when the total does not divide evenly. For
        // example, with 3 spans, spacing 12 and includeEdge off, share is 24 / 3 = 8. Indices 0, 1
        // and 2 get (0, 8), (4, 4) and (8, 0), so each gap between neighbours is 8 + 4 = 12.
        int share = (2 * outer + (spanCount - 1) * spacing) / spanCount;
        int start = outer + index * (spacing - share);
        return new int[]{start, share - start};
    }
}
