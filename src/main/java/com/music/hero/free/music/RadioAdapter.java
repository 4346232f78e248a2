/*
 * Binds RadioBean items into item_radio rows, with one view type for the whole adapter, chosen
 * when it is built. Each bound row gets its own click listener that sends the full list and the
 * row's position to RadioService. playingPosition, set from outside, decides which row gets the
 * playing colour.
 */
package com.music.hero.free.music;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.music.hero.free.music.bean.RadioBean;
import com.music.hero.free.music.service.RadioService;

import java.util.ArrayList;

/**
 * Radio stations: the Radio tab's list (viewType 12) and the Favorites radio row (viewType 10,
 * fixed-width cards). The row at playingPosition is highlighted. A tap starts RadioService with
 * the whole list and the tapped position.
 */
public class RadioAdapter extends RecyclerView.Adapter<RadioAdapter.RadioViewHolder> {

    public final Context context;
    public final ArrayList<RadioBean> items;
    public final int viewType;
    /**
     * -1 matches no row, so nothing is highlighted until a position is set; rows repaint only
     * after the adapter is notified of the change.
     */
    public int playingPosition = -1;

    public RadioAdapter(Context context, ArrayList<RadioBean> items, int viewType) {
        this.context = context;
        this.items = items;
        this.viewType = viewType;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the same type, so the viewType check in onCreateViewHolder always sees
        // the adapter's fixed value.
        return viewType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RadioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_radio, parent, false);
        if (viewType == 10) {
            // For viewType 10 the card is 200 dp wide; any other type keeps the width from
            // item_radio.
            view.getLayoutParams().width = AppUtils.dpToPx(context, 200.0F);
        }
        return new RadioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RadioViewHolder holder, final int position) {
        RadioBean radioBean = items.get(position);
        holder.title.setText(radioBean.title);
        Glide.with(context).load(radioBean.thumbUrl).into(holder.thumb);
        // Set on every bind, not just for the playing row, because a recycled view would otherwise
        // keep an old highlight.
        holder.itemView.setBackgroundResource(position == playingPosition ? R.color.radio_playing_row : R.color.radio_row);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RadioService.class);
                // The whole list is sent, not just the tapped station; RadioBean must be
                // Parcelable to go into this extra.
                intent.putParcelableArrayListExtra("RADIO_LIST", items);
                // The position is captured at bind time, so rows must be rebound when items change
                // for it to stay right.
                intent.putExtra("RADIO_POS", position);
                context.startService(intent);
            }
        });
    }

    public static class RadioViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumb;
        public final TextView title;

        public RadioViewHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.radio_item_thumb);
            title = itemView.findViewById(R.id.radio_item_title);
        }
    }
}
