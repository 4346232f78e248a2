/*
 * Reads adapter.listener at click time rather than at construction. A listener set or replaced on
 * the adapter later still receives the click.
 */
package com.music.hero.free.music;

import android.view.View;

/**
 * A StringListAdapter row's click, handed to the adapter's listener with the row's string.
 */
public class StringItemClickListener implements View.OnClickListener {
    public final StringListAdapter adapter;
    public final String item;

    public StringItemClickListener(StringListAdapter adapter, String item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(item);
    }
}
