/*
 * Adapter that binds GenresBean items to image and title cells. The constructor reads the genres
 * localization JSON once and keeps the object for the current language key, which maps genre names
 * to display titles. A name with no entry shows as is. itemSize, set by either setter, forces each
 * cell to that square size on bind, and 0 leaves the layout's own size. Every holder created is
 * also added to holders.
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
import com.music.hero.free.music.bean.GenresBean;
import com.music.hero.free.music.ui.activity.GenresPlaylistActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Genre cells: the Genres tab's grid (viewType 12, square cells of setItemSize) and the Favorites
 * genre row (viewType 10, square cards of setItemHeight). A tap opens GenresPlaylistActivity with
 * the bean under "GENRES_BEAN".
 */
public class GenresAdapter extends RecyclerView.Adapter<GenresAdapter.Holder> {

    public final Context context;
    public final ArrayList<GenresBean> items;
    public final int viewType;
    public final ArrayList<Holder> holders = new ArrayList<>();
    public int itemSize;
    public JSONObject localization;

    public GenresAdapter(Context context, ArrayList<GenresBean> items, int viewType) {
        this.context = context;
        this.items = items;
        this.viewType = viewType;
        try {
            // optJSONObject gives null when the language key is missing, which makes every title
            // fall back to the raw genre name.
            localization = new JSONObject(AppUtils.getGenresLocalizationJson(context))
                    .optJSONObject(AppUtils.getLanguageKey(context));
        } catch (JSONException e) {
            // On a parse error, localization also stays null, and titles fall back the same way.
            e.printStackTrace();
        }
    }

    public void setItemSize(int size) {
        itemSize = size;
        // Existing cells are rebound, so they take the new size at once.
        notifyDataSetChanged();
    }

    public void setItemHeight(int height) {
        // Writes the same field as setItemSize; only the caller's name for it differs.
        itemSize = height;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // One view type for the whole adapter, chosen at construction rather than per position.
        return viewType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(context).inflate(R.layout.item_genres, parent, false));
        // The list grows with every holder created and is never trimmed here.
        holders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final GenresBean genresBean = items.get(position);
        // For example, itemSize 300 makes each cell 300 by 300 pixels.
        if (itemSize > 0) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            params.width = itemSize;
            params.height = itemSize;
            holder.itemView.setLayoutParams(params);
        }
        // optString with a null fallback returns null when the name has no entry. For example,
        // "Rock" with no entry shows "Rock".
        String title = localization == null ? null : localization.optString(genresBean.genres, null);
        holder.title.setText(title == null ? genresBean.genres : title);
        // Glide.with(context) ties the load to that context's lifecycle. Loading into the same
        // ImageView replaces any earlier request from a recycled cell.
        Glide.with(context).load(genresBean.thumbUrl).into(holder.image);
        // The listener captures this position's bean and is replaced on every bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GenresPlaylistActivity.class);
                intent.putExtra("GENRES_BEAN", genresBean);
                context.startActivity(intent);
            }
        });
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView title;

        public Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.genres_image);
            title = itemView.findViewById(R.id.genres_title);
        }
    }
}
