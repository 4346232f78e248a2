/*
 * Bridges AdHelper's interstitial events to an AdController. Creation stores the ad on the
 * controller. Loading shows it only if the controller's interstitialPending flag says a show was
 * asked for earlier.
 */
package com.music.hero.free.music;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Hands the interstitial that AdHelper creates to its AdController, and shows it once loaded when
 * the controller asked for it before it was ready.
 */
public class InterstitialCallback {
    public final AdController controller;

    public InterstitialCallback(AdController controller) {
        this.controller = controller;
    }

    public void onAdCreated(InterstitialAd interstitialAd) {
        controller.interstitialAd = interstitialAd;
    }

    public void onAdLoaded() {
        if (controller.interstitialPending) {
            controller.showInterstitial();
        }
    }
}
