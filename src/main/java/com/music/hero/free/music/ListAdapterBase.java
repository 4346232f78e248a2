/*
 * Base for RecyclerView adapters that keep one load state beside their items. Subclasses read
 * loadState to decide which extra row, if any, to show around or instead of the items.
 */
package com.music.hero.free.music;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list adapter that shows, besides its items, one state row: loading, loading more, no data or
 * no network.
 */
public abstract class ListAdapterBase extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts as LOADED, so a new adapter shows items only until a subclass sets another state.
     */
    public LoadState loadState = LoadState.LOADED;

    public enum LoadState {
        /** First page on its way: only the loading row shows. */
        LOADING,
        /** A further page on its way: the loading-more row follows the items. */
        LOADING_MORE,
        /** Nothing to show: only the no-data row shows. */
        NO_DATA,
        /** The last request failed for want of network: the no-network row follows the items. */
        NO_NETWORK,
        /** Items only. */
        LOADED
    }
}
