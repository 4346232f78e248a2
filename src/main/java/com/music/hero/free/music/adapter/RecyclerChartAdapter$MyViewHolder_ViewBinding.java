/*
 * Connects a chart row holder to its thumbnail and title views by looking each up by id in the row
 * view, and on unbind drops both references along with the target.
 */
package com.music.hero.free.music.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.hero.free.music.R;

public class RecyclerChartAdapter$MyViewHolder_ViewBinding implements Unbinder {
    public RecyclerChartAdapter.MyViewHolder target;

    @Override
    public void unbind() {
        RecyclerChartAdapter.MyViewHolder myViewHolder = this.target;
        if (myViewHolder != null) {
            this.target = null;
            myViewHolder.ivThumbnail = null;
            myViewHolder.tvTitle = null;
            return;
        }
        // Reached only when target is already null, so a second unbind call throws instead of
        // passing silently.
        throw new IllegalStateException("Bindings already cleared.");
    }

    public RecyclerChartAdapter$MyViewHolder_ViewBinding(RecyclerChartAdapter.MyViewHolder target, View source) {
        this.target = target;
        // The optional lookup leaves the field null when the row has no view with this id, rather
        // than failing.
        target.ivThumbnail = Utils.findOptionalViewAsType(source, R.id.iv_thumbnail, "field 'ivThumbnail'", ImageView.class);
        target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }
}
