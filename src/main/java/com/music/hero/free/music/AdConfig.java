/*
 * Holds three interstitial ad unit ids as public mutable strings; AdSettings builds the shared
 * instance, and the constructor overwrites the empty-string defaults.
 */
package com.music.hero.free.music;

/**
 * The interstitial ad unit ids AdController loads, in fallback order. Empty means no id.
 */
public class AdConfig {
    public String firstUnitId = "";
    public String secondUnitId = "";
    public String thirdUnitId = "";

    public AdConfig(String firstUnitId, String secondUnitId, String thirdUnitId) {
        this.firstUnitId = firstUnitId;
        this.secondUnitId = secondUnitId;
        this.thirdUnitId = thirdUnitId;
    }
}
