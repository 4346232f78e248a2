package com.music.hero.free.music;

/**
 * What YouTubePlayerView.setOnTopFunctionButtonListener hands to the player controls (a
 * ServicePlayerCallback). Declares no members and works only as a type.
 */
public interface OnTopFunctionButtonListener {
}
