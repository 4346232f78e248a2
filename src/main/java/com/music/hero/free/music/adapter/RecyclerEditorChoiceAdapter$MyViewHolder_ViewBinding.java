/*
 * Binds an editor's choice row holder's thumbnail and title fields to views found by id in the
 * row, and on unbind nulls them together with the target.
 */
package com.music.hero.free.music.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.hero.free.music.R;

public class RecyclerEditorChoiceAdapter$MyViewHolder_ViewBinding implements Unbinder {
    public RecyclerEditorChoiceAdapter.MyViewHolder target;

    @Override
    public void unbind() {
        RecyclerEditorChoiceAdapter.MyViewHolder myViewHolder = this.target;
        if (myViewHolder != null) {
            this.target = null;
            myViewHolder.ivThumbnail = null;
            myViewHolder.tvTitle = null;
            return;
        }
        // Only reached with a null target, so calling unbind a second time throws.
        throw new IllegalStateException("Bindings already cleared.");
    }

    public RecyclerEditorChoiceAdapter$MyViewHolder_ViewBinding(RecyclerEditorChoiceAdapter.MyViewHolder target, View source) {
        this.target = target;
        // If the row has no view with this id, the field is set to null rather than the lookup
        // failing.
        target.ivThumbnail = Utils.findOptionalViewAsType(source, R.id.iv_thumbnail, "field 'ivThumbnail'", ImageView.class);
        target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }
}
