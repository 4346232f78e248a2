/*
 * Dialog button callback that ignores both the dialog and the pressed action. It always calls the
 * held task's onNeutral, so every button it is attached to runs the same step.
 */
package com.music.hero.free.music;

/**
 * The positive button of the clear-history question: runs the task's clearing work, which
 * ClearHistoryTask keeps in onNeutral.
 */
public class ClearHistoryClickListener implements AlertDialogCompat.SingleButtonCallback {
    public final ClearHistoryTask task;

    public ClearHistoryClickListener(ClearHistoryTask task) {
        this.task = task;
    }

    @Override
    public void onClick(AlertDialogCompat dialog, DialogAction result) {
        task.onNeutral();
    }
}
