/*
 * Plugs into the interstitial callback chain through two hooks: the created ad is published
 * through a static field on MainActivity, and the loaded event needs no work here.
 */
package com.music.hero.free.music;

import com.google.android.gms.ads.InterstitialAd;
import com.music.hero.free.music.ui.activity.MainActivity;

/**
 * Keeps the interstitial that AdHelper creates for the home screen in MainActivity.interstitialAd,
 * which MainActivity.showInterstitialAd shows at its pace.
 */
public class AdLoadListener extends InterstitialCallback {

    public AdLoadListener() {
        super(null);
    }

    @Override
    public void onAdCreated(InterstitialAd interstitialAd) {
        MainActivity.interstitialAd = interstitialAd;
    }

    /**
     * Nothing happens on load; the ad is already stored when it is created, and MainActivity reads
     * that field whenever it decides to show it.
     */
    @Override
    public void onAdLoaded() {
    }
}
