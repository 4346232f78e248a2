/*
 * Loads interstitial and native ads through a fallback chain of up to four ad unit ids. When a
 * load fails, pickAdUnitId picks the id after the failed one among ids 2 to 4, and the same loader
 * calls itself again with that id until the pick is empty. firstNonEmpty does the picking for both
 * loaders. Interstitial results go to an optional InterstitialCallback. Native results, and the
 * dialog that shows them, live in static fields of AppUtils, which the listeners update.
 */
package com.music.hero.free.music;

import android.app.Dialog;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdHelper {

    // Returns the fallback ad unit id that follows the failed one, or "" when none is left.
    public static String pickAdUnitId(String adUnitId, String adUnitId2, String adUnitId3, String adUnitId4) {
        // A current id that is none of ids 2-4 falls back to the first non-empty of them; the last
        // id ends the chain.
        if (adUnitId.isEmpty()) {
            return firstNonEmpty(adUnitId2, adUnitId3, adUnitId4);
        } else if (!adUnitId2.isEmpty() && adUnitId.equals(adUnitId2)) {
            // Example: with ids A, B, C, D and B failing, the result is C, or D when C is empty.
            return firstNonEmpty("", adUnitId3, adUnitId4);
        } else if (!adUnitId3.isEmpty() && adUnitId.equals(adUnitId3)) {
            return firstNonEmpty("", "", adUnitId4);
        } else if (!adUnitId4.isEmpty() && adUnitId.equals(adUnitId4)) {
            // The last fallback failed, so the empty result stops the retry chain in both loaders.
            return "";
        } else {
            return firstNonEmpty(adUnitId2, adUnitId3, adUnitId4);
        }
    }

    /**
     * Creates a new InterstitialAd and hands it to callback.onAdCreated before the request starts;
     * callback may be null, and then no one hears of creation or loading.
     */
    public static void loadInterstitialAd(final Context context, final String adUnitId, final String adUnitId2, final String adUnitId3, final String adUnitId4, final boolean retry, final InterstitialCallback callback) {
        final AdListener adListener;
        InterstitialAd interstitialAd = new InterstitialAd(context);
        if (callback != null) {
            callback.onAdCreated(interstitialAd);
        }
        interstitialAd.setAdUnitId(adUnitId);
        adListener = new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (retry) {
                    // After an ad is closed with retry set, a fresh ad is created and loaded,
                    // starting from the first non-empty of ids 2 to 4 rather than from the id just
                    // shown, and the callback receives that new ad through onAdCreated.
                    AdHelper.loadInterstitialAd(context, AdHelper.firstNonEmpty(adUnitId2, adUnitId3, adUnitId4), adUnitId2, adUnitId3, adUnitId4, retry, callback);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Trace with ids A, B, C, D: A fails and B loads, B fails and C loads, C fails and
                // D loads, D fails and the pick is empty, so loading stops without telling the
                // callback.
                String nextAdUnitId = AdHelper.pickAdUnitId(adUnitId, adUnitId2, adUnitId3, adUnitId4);
                if (!nextAdUnitId.isEmpty()) {
                    AdHelper.loadInterstitialAd(context, nextAdUnitId, adUnitId2, adUnitId3, adUnitId4, retry, callback);
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (callback != null) {
                    callback.onAdLoaded();
                }
            }
        };
        interstitialAd.setAdListener(adListener);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Returns adUnitId1 when it is non-empty, else the first non-empty of the other two, else an
     * empty string; for example ("", "", "x") gives "x". Every argument must be non-null because
     * isEmpty is called on it.
     */
    public static String firstNonEmpty(String adUnitId1, String adUnitId2, String adUnitId3) {
        if (adUnitId1.isEmpty()) {
            if (!adUnitId2.isEmpty()) {
                adUnitId1 = adUnitId2;
            } else if (!adUnitId3.isEmpty()) {
                adUnitId1 = adUnitId3;
            } else {
                adUnitId1 = "";
            }
        }
        return adUnitId1;
    }

    /**
     * Requests numbers native ads for adUnitId with the same fallback chain. baseOptions is used
     * here only as a non-null switch that lets the listeners write to AppUtils.
     */
    public static void loadNativeAds(final Context context, final String adUnitId, final String adUnitId2, final String adUnitId3, final String adUnitId4, final NativeAdOptions nativeAdOptions, final int numbers, final BaseOptions baseOptions) {
        final AdListener adListener;
        AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                if (baseOptions != null) {
                    // Each loaded ad overwrites AppUtils.nativeAd, so when numbers is above 1 the
                    // field holds the last ad to arrive.
                    AppUtils.nativeAdLoading = false;
                    AppUtils.nativeAd = unifiedNativeAd;
                }
            }
        });
        builder.withNativeAdOptions(nativeAdOptions);
        adListener = new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                String nextAdUnitId = AdHelper.pickAdUnitId(adUnitId, adUnitId2, adUnitId3, adUnitId4);
                if (!nextAdUnitId.isEmpty()) {
                    AdHelper.loadNativeAds(context, nextAdUnitId, adUnitId2, adUnitId3, adUnitId4, nativeAdOptions, numbers, baseOptions);
                } else if (baseOptions != null) {
                    // Once the chain is used up, the loading flag is cleared so it does not stay
                    // set after a final failure.
                    AppUtils.nativeAdLoading = false;
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                if (baseOptions != null) {
                    // Close the dialog that shows the native ad once it is clicked.
                    Dialog dialog = AppUtils.nativeAdDialog;
                    if (dialog != null && dialog.isShowing()) {
                        AppUtils.nativeAdDialog.dismiss();
                        // Clearing the shared field leaves AppUtils.nativeAdDialog null after a
                        // click.
                        AppUtils.nativeAdDialog = null;
                    }
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        };
        builder.withAdListener(adListener).build().loadAds(new AdRequest.Builder().build(), numbers);
    }
}
