/*
 * Shows hot search entries in a RecyclerView, each with an image and a title looked up as app
 * resources by the entry's id. onCreateViewHolder stores the parent's context, which
 * onBindViewHolder then uses for resource lookup and Glide loading. A click goes to a
 * HotSearchItemClickListener built with this adapter, the entry and the title shown.
 */
package com.music.hero.free.music;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.music.hero.free.music.bean.HotSearchBean;

import java.util.List;

/**
 * 热搜词
 */
public class HotSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<HotSearchBean> items;
    public OnHotSearchClickListener listener;
    public Context context;

    public HotSearchAdapter(List<HotSearchBean> items,
                             OnHotSearchClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public class HotSearchViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;
        public HotSearchViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_hot_search);
            title = itemView.findViewById(R.id.tv_name_hot);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context)
                .inflate(R.layout.list_item_hot_search, parent, false);
        return new HotSearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HotSearchViewHolder hotSearchViewHolder = (HotSearchViewHolder)holder;
        HotSearchBean hotSearchBean = items.get(position);

        // The drawable is named from the id, so id 7 gives img_hot_search_7; getIdentifier returns
        // 0 when no such drawable exists.
        String resName = "img_hot_search_" + hotSearchBean.id;
        int resId = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
        Glide.with(context).load(resId)
                .centerCrop()
                .into(hotSearchViewHolder.image);

        int titleId = context.getResources().getIdentifier((new StringBuilder())
                        .append("hot_search_show_")
                        .append(hotSearchBean.id)
                        .toString(),
                "string", context.getPackageName());
        String title;
        // A string resource hot_search_show_<id> wins; when none exists, getIdentifier returns 0
        // and the bean's own title is used.
        if (titleId > 0) {
            title = context.getString(titleId);
        } else
            title = hotSearchBean.title;

        hotSearchViewHolder.title.setText(title);
        hotSearchViewHolder.itemView.setOnClickListener(new HotSearchItemClickListener(this, hotSearchBean, title));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return items == null ? 0 : items.size();
    }

    public interface OnHotSearchClickListener {
        void onHotSearchClick(HotSearchBean bean, String title);
    }
}
