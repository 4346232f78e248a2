/*
 * A SwipeRefreshLayout that keeps its own list of pull listeners and a public flag mirroring the
 * spinner. Clients add to refreshListeners instead of replacing the platform listener installed in
 * the constructor.
 */
package com.music.hero.free.music;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A SwipeRefreshLayout that tells several listeners of a pull, as one layout can serve more than
 * one list (the charts tab attaches two). refreshing mirrors the spinner's state.
 */
public class RefreshLayout extends SwipeRefreshLayout {
    /**
     * Set true on a pull and updated on every setRefreshing call, so it follows both user and code
     * changes.
     */
    public boolean refreshing;
    public final List<OnRefreshListener> refreshListeners = new ArrayList<>();

    public interface OnRefreshListener {
        void onRefresh();
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is the only platform listener. It fans each pull out to refreshListeners.
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull has started the spinner.
                refreshing = true;
                // A copy is iterated so that a listener may add or remove listeners during the
                // callback without a ConcurrentModificationException.
                for (OnRefreshListener listener : new ArrayList<>(refreshListeners)) {
                    listener.onRefresh();
                }
            }
        });
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // The flag is stored before the spinner changes. A call like setRefreshing(false)
        // therefore clears it as well.
        this.refreshing = refreshing;
        super.setRefreshing(refreshing);
    }
}
