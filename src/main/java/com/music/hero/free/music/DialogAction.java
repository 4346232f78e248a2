/*
 * Button identities passed to dialog callbacks such as ClearHistoryClickListener.
 */
package com.music.hero.free.music;

/**
 * Which button of an AlertDialogCompat was pressed, as in material-dialogs.
 */
public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
