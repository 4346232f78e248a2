// Stand-in for Google Mobile Ads (AdMob), which no registry here serves. It serves no real ad: a
// load with an ad unit id succeeds at once (onAdLoaded, on the main thread); show() reports the ad
// opened and then closed, so the app's ad pacing and its before/after steps run.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class InterstitialAd {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;
    private boolean loading;
    /** How many times show() displayed an ad, for a host or test to read. */
    public int showCount;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    /**
     * Always a new, empty Bundle here, whereas the SDK returns the metadata of the loaded ad.
     */
    public Bundle getAdMetadata() {
        return new Bundle();
    }

    /** Without an ad unit id the load fails (invalid request), else it loads. */
    public void loadAd(AdRequest request) {
        loading = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (TextUtils.isEmpty(adUnitId)) {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                    }
                    return;
                }
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Shows the (empty) ad once: opened and impression now, closed right after. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        showCount++;
        if (adListener != null) {
            adListener.onAdOpened();
            adListener.onAdImpression();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
    }
}
