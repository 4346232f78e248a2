/*
 * Has the same three-slot shape as AdConfig under other field names. AdSettings.adIds is the
 * shared instance, and the constructor overwrites the empty defaults.
 */
package com.music.hero.free.music;

/**
 * The interstitial ad unit ids MainActivity loads, in fallback order. Empty means no id.
 */
public class AdUnitIds {
    public String blockId1 = "";
    public String blockId2 = "";
    public String blockId3 = "";

    public AdUnitIds(String blockId1, String blockId2, String blockId3) {
        this.blockId1 = blockId1;
        this.blockId2 = blockId2;
        this.blockId3 = blockId3;
    }
}
