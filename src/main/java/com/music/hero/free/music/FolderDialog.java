/*
 * Dialog with six fixed menu rows, looked up once in the constructor. Each row is wired to its own
 * click handler, which receives the dialog itself. The handlers therefore read folderName, item,
 * databaseHelper and isFloating at tap time, and values set after construction still apply.
 */
package com.music.hero.free.music;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.music.hero.free.music.bean.VideoBean;

/**
 * The menu of a folder or of a video. Its six rows, by index: 0 add the folder's videos to the
 * queue, 1 play the video next, 2 rename the folder, 3 remove the video from the queue, 4 remove
 * the video from the folder, 5 cancel. Callers set folderName and/or item, hide the rows that do
 * not apply with hideItems and show it; isFloating marks a dialog shown over other apps.
 */
public class FolderDialog extends Dialog {

    public Context context;
    public String folderName;
    public MusicDatabaseHelper databaseHelper;
    public VideoBean item;
    public boolean isFloating;
    public View[] rows;

    public FolderDialog(Context context) {
        super(context);
        this.context = context;
        // This must come before setContentView, or Android throws when the feature is requested
        // after content was added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_folder_dialog);
        // A fresh helper on "collection_database". FolderMoreClickListener replaces it with its
        // adapter's helper before showing the dialog.
        databaseHelper = new MusicDatabaseHelper(context, "collection_database");
        // The order of this array is the index contract of hideItems and of the class comment.
        // Reordering it changes which rows callers' indexes hide.
        rows = new View[]{
                findViewById(R.id.folder_dialog_add_to_queue),
                findViewById(R.id.folder_dialog_play_next),
                findViewById(R.id.folder_dialog_rename),
                findViewById(R.id.folder_dialog_remove_from_queue),
                findViewById(R.id.folder_dialog_remove_from_playlist),
                findViewById(R.id.folder_dialog_cancel)};
        rows[0].setOnClickListener(new AddToQueueClickListener(this));
        rows[1].setOnClickListener(new PlayNextClickListener(this));
        rows[2].setOnClickListener(new FolderRenameClickListener(this));
        rows[3].setOnClickListener(new RemoveFromQueueClickListener(this));
        rows[4].setOnClickListener(new RemoveFromPlaylistListener(this));
        rows[5].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog and changes no data.
                dismiss();
            }
        });
    }

    /**
     * Hides the rows at the given indexes (0-5).
     */
    public void hideItems(int... indexes) {
        // Rows stay hidden once hidden, since nothing here shows them again. For example,
        // hideItems(1, 3, 4) leaves rows 0, 2 and 5. An index outside 0-5 throws
        // ArrayIndexOutOfBoundsException.
        for (int index : indexes) {
            rows[index].setVisibility(View.GONE);
        }
    }
}
