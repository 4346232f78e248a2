/*
 * Holds the resource id of the player controls layout as a constant.
 */
package com.music.hero.free.music;

/**
 * The player's layout.
 */
public final class PlayerLayoutIds {
    public static final int player_controls = R.layout.player_controls;
}
