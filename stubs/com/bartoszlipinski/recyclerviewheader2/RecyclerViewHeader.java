/*
 * Stand-in for com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader (recyclerviewheader2
 * 2.0.1), whose published classes are built on the old support RecyclerView. A small port over
 * androidx RecyclerView with the calls this app makes: attachTo(RecyclerView) and setVisibility.
 * The header sits over the top of its RecyclerView (same parent, same top); the list's first row
 * is pushed down by the header's height and the header moves up with the list as it scrolls.
 */
package com.bartoszlipinski.recyclerviewheader2;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewHeader extends RelativeLayout {

    private RecyclerView recyclerView;
    private int lastHeight = -1;

    public RecyclerViewHeader(Context context) {
        super(context);
    }

    public RecyclerViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Attaching before the list has a layout manager is accepted here, whereas the library's
     * attachTo throws an IllegalStateException in that case.
     */
    public void attachTo(RecyclerView recycler) {
        this.recyclerView = recycler;
        recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) == 0 && getVisibility() != GONE) {
                    // Only a top offset is ever added, so a horizontal list gets no room for the
                    // header, unlike the library, which checks the orientation.
                    outRect.top = getHeight();
                } else {
                    outRect.top = 0;
                }
            }
        }, 0);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateTranslation();
            }
        });
    }

    /** Follows the list: aligned with the first row's top while it shows, else scrolled away. */
    private void updateTranslation() {
        if (recyclerView == null) {
            return;
        }
        View first = recyclerView.getChildCount() > 0 ? recyclerView.getChildAt(0) : null;
        if (first == null) {
            setTranslationY(0);
        } else if (recyclerView.getChildAdapterPosition(first) == 0) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            setTranslationY(layoutManager == null ? 0 : layoutManager.getDecoratedTop(first));
        } else {
            setTranslationY(-getHeight());
        }
    }

    private void refreshList() {
        if (recyclerView != null) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (!recyclerView.isComputingLayout()) {
                        recyclerView.invalidateItemDecorations();
                    }
                    updateTranslation();
                }
            });
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getHeight() != lastHeight) {
            lastHeight = getHeight();
            refreshList();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        boolean changed = visibility != getVisibility();
        super.setVisibility(visibility);
        if (changed) {
            refreshList();
        }
    }
}
