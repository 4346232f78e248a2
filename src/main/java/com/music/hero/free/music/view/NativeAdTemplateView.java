/*
 * Inflates a native ad layout into a FrameLayout and fills it from a UnifiedNativeAd. The
 * constructor inflates the layout named by the nativeAdTemplate attribute into this view.
 * onFinishInflate then binds the child views to the fields. setNativeAd writes the ad's text and
 * icon into those views. It registers each view with the UnifiedNativeAdView, then hands over the
 * ad.
 */
package com.music.hero.free.music.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.music.hero.free.music.R;

public class NativeAdTemplateView extends FrameLayout {
    @BindView(R.id.native_ad_view)
    public UnifiedNativeAdView mNativeAdView;
    @BindView(R.id.tv_primary)
    public TextView mTvPrimary;// 头部显示文字，有点类似于标题
    @BindView(R.id.tv_secondary)
    public TextView mTvSecondary; // 中间显示文字，有点类似于Info
    @BindView(R.id.tv_tertiary)
    public TextView mTvTertiary;// 底部显示文字
    @BindView(R.id.btn_call_to_action)
    public Button mBtnCallToAction;
    @BindView(R.id.iv_icon)
    public ImageView mIvIcon;
    @BindView(R.id.media_view)
    public MediaView mMediaView;

    /**
     * Holds the last ad passed to setNativeAd, null included.
     */
    public UnifiedNativeAd nativeAd;
    public UnifiedNativeAdView getNativeAdView() {
        return mNativeAdView;
    }
    public NativeAdTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // If the attribute read throws, templateId stays 0 and that value is passed to inflate.
        int templateId = 0;
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NativeAdTemplateView, 0, 0);
        try {
            // The template layout comes from the nativeAdTemplate attribute and defaults to
            // R.layout.ad_unified.
            templateId = styledAttributes.getResourceId(R.styleable.NativeAdTemplateView_nativeAdTemplate, R.layout.ad_unified);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            styledAttributes.recycle();
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root adds the inflated views as children of this FrameLayout.
        inflater.inflate(templateId, this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Binding happens here, after the children exist; setNativeAd would hit null fields if
        // called before this.
        ButterKnife.bind(this, this);
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        this.nativeAd = nativeAd;
        // A null ad is stored, but the views keep whatever the previous ad put in them.
        if (nativeAd == null) return;
        String store = nativeAd.getStore(); // 应用商店
        String advertiser = nativeAd.getAdvertiser(); // 发布者
        String headline = nativeAd.getHeadline();// 头部显示文字，有点类似于标题
        String body = nativeAd.getBody();// 中间显示文字，有点类似于Info
        String cta = nativeAd.getCallToAction();// Button显示文字
        nativeAd.getStarRating();
        NativeAd.Image icon = nativeAd.getIcon();

        mNativeAdView.setCallToActionView(mBtnCallToAction);
        mNativeAdView.setHeadlineView(mTvPrimary);
        mNativeAdView.setMediaView(mMediaView);

        // 底部文字优先显示发布者，没有发布者时显示应用商店，都没有则隐藏
        // Advertiser wins when both are present. The store is shown only when the advertiser is
        // empty, and its text replaces the advertiser string.
        if (!isNullOrEmpty(store) && isNullOrEmpty(advertiser)) {
            mNativeAdView.setStoreView(mTvTertiary);
            mTvTertiary.setVisibility(View.VISIBLE);
            advertiser = store;
        } else if (!isNullOrEmpty(advertiser) && isNullOrEmpty(store)) {
            mNativeAdView.setAdvertiserView(mTvTertiary);
            mTvTertiary.setVisibility(View.VISIBLE);
        } else if (!isNullOrEmpty(advertiser) && !isNullOrEmpty(store)) {
            mNativeAdView.setAdvertiserView(mTvTertiary);
            mTvTertiary.setVisibility(View.VISIBLE);
        } else {
            // Neither advertiser nor store is set, so the line is hidden and given empty text.
            mTvTertiary.setVisibility(View.GONE);
            advertiser = "";
        }

        mTvPrimary.setText(headline);
        mTvTertiary.setText(advertiser);
        mBtnCallToAction.setText(cta);
        mTvSecondary.setText(body);
        // The body line is shown even when body is null.
        mTvSecondary.setVisibility(VISIBLE);
        mNativeAdView.setBodyView(mTvSecondary);
        if (icon != null) {
            mNativeAdView.setIconView(mIvIcon);
            mIvIcon.setVisibility(VISIBLE);
            mIvIcon.setImageDrawable(icon.getDrawable());
        } else {
            mIvIcon.setVisibility(GONE);
        }
        // The ad is handed over last, after every asset view it uses has been registered.
        mNativeAdView.setNativeAd(nativeAd);
    }

    public final boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
