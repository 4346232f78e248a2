/*
 * Shows a list of strings in a RecyclerView, one row per item inflated from
 * layout_drop_item_language with its text in text_view. Each bind attaches a
 * StringItemClickListener holding this adapter and that row's string, and ItemClickListener is the
 * callback the caller supplies.
 */
package com.music.hero.free.music;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class StringListAdapter extends RecyclerView.Adapter<StringListAdapter.ViewHolder> {
    /**
     * Starts empty and is filled by callers directly; getItemCount also copes with it being set to
     * null.
     */
    public ArrayList<String> items;
    public ItemClickListener listener;

    public StringListAdapter(@NonNull ItemClickListener listener) {
        this.items = new ArrayList<>();
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_drop_item_language, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String item = items.get(position);
        holder.title.setText(item);
        // A new listener is attached on every bind, so a recycled row reports its current string
        // rather than an earlier one.
        holder.itemView.setOnClickListener(new StringItemClickListener(this, item));
    }


    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.text_view);
        }
    }


    public interface ItemClickListener {
        void onItemClick(String item);
    }
}
