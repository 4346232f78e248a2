/*
 * The two looks an AlertDialogCompat can be built with.
 */
package com.music.hero.free.music;

/**
 * Light or dark look of an AlertDialogCompat (material-dialogs' Theme).
 */
public enum DialogTheme {
    LIGHT,
    DARK
}
