// Stand-in for Google Mobile Ads' mediation adapter base (AdMob), which no registry here serves.
// zza/zzb are the SDK's own (obfuscated) accessor names as the app calls them: zzb gives the
// adapter's interstitial, zza the listener that takes the ad metadata.
package com.google.ads.mediation;

import android.os.Bundle;

import com.google.android.gms.ads.InterstitialAd;

public abstract class AbstractAdViewAdapter {
    public interface MetadataListener {
        void zzb(Bundle adMetadata);
    }

    public InterstitialAd interstitialAd;
    public MetadataListener metadataListener;

    public static MetadataListener zza(AbstractAdViewAdapter adapter) {
        return adapter.metadataListener;
    }

    public static InterstitialAd zzb(AbstractAdViewAdapter adapter) {
        return adapter.interstitialAd;
    }
}
