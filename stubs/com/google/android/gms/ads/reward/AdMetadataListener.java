// Stand-in for Google Mobile Ads (AdMob), which no registry here serves: told when ad metadata
// changes.
package com.google.android.gms.ads.reward;

public abstract class AdMetadataListener {
    public void onAdMetadataChanged() {
    }
}
