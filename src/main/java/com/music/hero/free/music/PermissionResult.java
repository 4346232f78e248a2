package com.music.hero.free.music;

/**
 * Which button of an AlertDialogCompat was pressed (material-dialogs' DialogAction).
 */
public enum PermissionResult {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
