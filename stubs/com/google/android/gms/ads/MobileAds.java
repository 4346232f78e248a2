// Stand-in for Google Mobile Ads (AdMob), which no registry here serves: it serves no ads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static boolean initialized;

    /**
     * Only sets the flag; the SDK's initialize starts its services.
     */
    public static void initialize(Context context) {
        initialized = true;
    }
}
