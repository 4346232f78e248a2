/*
 * A Runnable that takes one PlaylistItemRecyclerView out of its loading state. It changes views
 * and adapter state, so it must run on the main thread.
 */
package com.music.hero.free.music;

import com.music.hero.free.music.view.PlaylistItemRecyclerView;

/**
 * Runs on the UI thread after a request failed for want of network: stops the spinner, shows the
 * no-network row and enables the layout again, so that a pull retries the load (the list's
 * refresh listener retries only in the NO_NETWORK state).
 */
public class ResetLoadingRunnable implements Runnable {
    public final PlaylistItemRecyclerView playlistView;

    public ResetLoadingRunnable(PlaylistItemRecyclerView playlistView) {
        this.playlistView = playlistView;
    }

    @Override
    public void run() {
        playlistView.isLoadingMore = false;
        // swipeRefreshLayout may be null, in which case only the loading flag and the adapter
        // state are reset.
        if (playlistView.swipeRefreshLayout != null) {
            playlistView.swipeRefreshLayout.setRefreshing(false);
            playlistView.swipeRefreshLayout.setEnabled(true);
        }
        playlistView.adapter.loadState = ListAdapterBase.LoadState.NO_NETWORK;
        // Every row is rebound so that the row reflecting loadState is redrawn in the NO_NETWORK
        // state.
        playlistView.adapter.notifyDataSetChanged();
    }
}
