/*
 * Binds artist beans to item_artist cells and, for any bean without a picture, fetches its channel
 * from YouTube's search endpoint. onBindViewHolder either loads thumbUrl with Glide or clears the
 * image and calls loadArtistInfo. The OkHttp callback parses the reply on a background thread,
 * then posts to mainHandler to fill the bean, rebind its row and post the MsgBean. The requested
 * set is shared by the UI thread and the network callbacks, which is why it is synchronized;
 * failed or empty lookups take the name out again so a later bind can retry.
 */
package com.music.hero.free.music;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.music.hero.free.music.bean.ArtistBean;
import com.music.hero.free.music.bean.MsgBean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Artist cells: the Artists tab's grid (viewType 12) and the Favorites artist row (viewType 10,
 * fixed-width cards). An artist bean starts with its name only; the adapter looks the artist's
 * channel up (YouTube search for a channel by name), keeps its picture and channel id in the bean
 * and posts MsgBean("getArtistPlaylistInfo", bean), which an ArtistPlaylistActivity opened for
 * that artist waits for. A tap opens that screen (ArtistClickListener).
 */
public class ArtistAdapter extends RecyclerView.Adapter<ArtistAdapter.ArtistViewHolder> {

    public final Context context;
    public final ArrayList<ArtistBean> items;
    public final int viewType;
    /**
     * Every holder made by onCreateViewHolder is appended here; nothing in this class removes one.
     */
    public final ArrayList<ArtistViewHolder> viewHolders = new ArrayList<>();
    /** Names whose channel lookup was started, so rebinding does not ask again. */
    public final Set<String> requested = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Network callbacks run off the main thread, so bean updates, notifyItemChanged and the event
     * post go through this handler to reach the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays null until the adapter is attached, which is why onItemAdded checks it.
     */
    public RecyclerView recyclerView;

    public ArtistAdapter(Context context, ArrayList<ArtistBean> items, int viewType) {
        this.context = context;
        this.items = items;
        this.viewType = viewType;
    }

    /** After an artist was put first (Favorites), the row shows its start. */
    public void onItemAdded() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the constructor's viewType, so onCreateViewHolder always receives
        // that same value.
        return viewType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ArtistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_artist, parent, false);
        // Type 10 (Favorites row) gets a fixed card width of 100 dp converted to pixels; other
        // types keep the inflated width.
        if (viewType == 10) {
            view.getLayoutParams().width = AppUtils.dpToPx(context, 100.0F);
        }
        ArtistViewHolder holder = new ArtistViewHolder(view);
        viewHolders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ArtistViewHolder holder, int position) {
        ArtistBean artist = items.get(position);
        holder.nameView.setText(artist.name);
        // A non-empty thumbUrl means an earlier lookup succeeded; a null or empty one starts a
        // lookup.
        if (!TextUtils.isEmpty(artist.thumbUrl)) {
            Glide.with(context).load(artist.thumbUrl).into(holder.imageView);
        } else {
            // A recycled holder would otherwise keep showing the previous artist's picture until
            // the lookup returns.
            holder.imageView.setImageDrawable(null);
            loadArtistInfo(artist);
        }
        // A new listener on each bind ties the tap to the bean now at this position.
        holder.itemView.setOnClickListener(new ArtistClickListener(this, artist));
    }

    /** Looks the artist's channel up once; on success fills the bean, rebinds it and tells the artist screen. */
    public void loadArtistInfo(final ArtistBean artist) {
        // Set.add returns false when the name is already present, so rebinding while a lookup is
        // pending or after it succeeded sends nothing. Two beans with the same name share one
        // lookup, and only the bean that started it gets filled.
        if (!requested.add(artist.name)) {
            return;
        }
        // Uri.encode makes the name safe as the q value. maxResults=1 matches the code below,
        // which reads only the first item.
        String url = "https://www.googleapis.com/youtube/v3/search?part=snippet&type=channel&maxResults=1&q="
                + Uri.encode(artist.name) + ApiKeyRotator.currentKey();
        ApiClient.Holder.INSTANCE.enqueue(url, new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full before the response is closed, so the parsing below
                // works on a plain string.
                String body = response.body().string();
                response.close();
                final String thumbUrl = ArtistBean.getThumbnailFromJson(body);
                String channelId = null;
                try {
                    // An empty items array throws a JSONException here, which leaves channelId
                    // null and is handled by the check below.
                    JSONObject item = new JSONObject(body).getJSONArray("items").getJSONObject(0);
                    JSONObject id = item.optJSONObject("id");
                    // The id object's channelId is preferred; otherwise snippet.channelId is used,
                    // and a missing snippet also ends in the catch.
                    channelId = id != null && id.has("channelId") ? id.getString("channelId")
                            : item.getJSONObject("snippet").getString("channelId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (thumbUrl == null || channelId == null) {
                    // No such channel (or an error reply): a later bind may ask again.
                    requested.remove(artist.name);
                    return;
                }
                final String id = channelId;
                // The bean's fields are written on the main thread, so a bind never sees one field
                // set without the other.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        artist.thumbUrl = thumbUrl;
                        artist.channelId = id;
                        // indexOf returns -1 when the bean has left the list in the meantime; no
                        // row is rebound then, but the event is still posted.
                        int index = items.indexOf(artist);
                        if (index >= 0) {
                            notifyItemChanged(index);
                        }
                        EventBus.getDefault().post(new MsgBean("getArtistPlaylistInfo", artist));
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure frees the name, so the next bind of this artist asks again.
                requested.remove(artist.name);
            }
        });
    }

    public static class ArtistViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final TextView nameView;

        public ArtistViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.artist_image);
            nameView = itemView.findViewById(R.id.artist_name);
        }
    }
}
