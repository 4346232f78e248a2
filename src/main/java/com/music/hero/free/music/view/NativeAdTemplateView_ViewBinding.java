/*
 * Fills the annotated view fields of a NativeAdTemplateView and clears them on unbind. The
 * constructor looks up each view by id in the given root and casts it to the field's type. unbind
 * nulls the target reference and every field.
 */
package com.music.hero.free.music.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.music.hero.free.music.R;
import butterknife.internal.Utils;

/**
 * 绑定和解绑View的辅助类
 */
public class NativeAdTemplateView_ViewBinding implements Unbinder {
    public NativeAdTemplateView target;
    /**
     * Every view except the media view is required; a missing id or wrong type makes the required
     * lookup throw.
     */
    public NativeAdTemplateView_ViewBinding(NativeAdTemplateView target, View view) {
        this.target = target;
        target.mNativeAdView = Utils.findRequiredViewAsType(view, R.id.native_ad_view, "field 'mNativeAdView'", UnifiedNativeAdView.class);
        target.mTvPrimary = Utils.findRequiredViewAsType(view, R.id.tv_primary, "field 'mTvPrimary'", TextView.class);
        target.mTvSecondary = Utils.findRequiredViewAsType(view, R.id.tv_secondary, "field 'mTvSecondary'", TextView.class);
        target.mTvTertiary = Utils.findRequiredViewAsType(view, R.id.tv_tertiary, "field 'mTvTertiary'", TextView.class);
        target.mBtnCallToAction = Utils.findRequiredViewAsType(view, R.id.btn_call_to_action, "field 'mBtnCallToAction'", Button.class);
        target.mIvIcon = Utils.findRequiredViewAsType(view, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
        // The media view skips the required check and only has its type checked with castView.
        View source = view.findViewById(R.id.media_view);
        target.mMediaView = Utils.castView(source, R.id.media_view, "field 'mMediaView'", MediaView.class);
    }

    @Override
    public void unbind() {
        NativeAdTemplateView target = this.target;
        // A second unbind throws, since the first call has set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mNativeAdView = null;
        target.mTvPrimary = null;
        target.mTvSecondary = null;
        target.mTvTertiary = null;
        target.mBtnCallToAction = null;
        target.mIvIcon = null;
        target.mMediaView = null;
    }
}
