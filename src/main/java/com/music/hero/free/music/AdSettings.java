/*
 * Holds the shared static ad id sets: adConfig for AdController and adIds for MainActivity, each
 * with only its first slot filled and the other two empty.
 */
package com.music.hero.free.music;

/**
 * The app's AdMob ad unit ids. These are AdMob's published sample interstitial id (placeholder:
 * the app's own ids go here).
 */
public class AdSettings {
    public static final String SAMPLE_INTERSTITIAL_ID = "ca-app-pub-3940256099942544/1033173712";

    public static AdConfig adConfig = new AdConfig(SAMPLE_INTERSTITIAL_ID, "", "");
    public static AdUnitIds adIds = new AdUnitIds(SAMPLE_INTERSTITIAL_ID, "", "");
}
