/*
 * A RecyclerView adapter over a list of query strings that other code fills. Each bind wires the
 * row's tap to the listener with the row's query and the delete button to a
 * SearchHistoryDeleteListener for the same query.
 */
package com.music.hero.free.music;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Stored queries that match the input (rv_history): a tap searches the query again, the row's
 * delete button removes it from the history.
 */
public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.ViewHolder> {
    /**
     * Filled and cleared from outside, for example by the text watcher. Whoever changes it must
     * call notifyDataSetChanged afterwards.
     */
    public ArrayList<String> items;
    public HistoryItemListener listener;

    public SearchHistoryAdapter(HistoryItemListener listener) {
        this.items = new ArrayList<>();
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_search_history_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Declared final so the anonymous listener captures this row's query. Both click listeners
        // are replaced on every bind, so a recycled row never acts on an older query.
        final String item = items.get(position);
        holder.title.setText(item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item);
            }
        });
        // The delete listener receives this adapter and the query, so it can act on the list it
        // came from.
        holder.deleteButton.setOnClickListener(new SearchHistoryDeleteListener(this, item));
    }

    @Override
    public int getItemCount() {
        // items is public and can be reassigned, so a null list counts as empty.
        return items == null ? 0 : items.size();
    }

    /**
     * A non-static inner class, so each holder also refers to its adapter. It looks up the title
     * and delete views once, when it is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public View deleteButton;

        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_history_name);
            deleteButton = view.findViewById(R.id.btn_history_delete);
        }
    }
}
