package com.music.hero.free.music;

/**
 * The constructor ignores all three arguments, and the class keeps no state.
 */
public final class PlayerArgs {
    public PlayerArgs(String str, String[] strArr, int i) {
    }
}
