/*
 * Handles the rename action of a folder dialog by opening a text-input dialog seeded with the
 * current folder name and closing the folder dialog at once. When a new name is entered, rows
 * carrying the old name are renamed in both folder_table and playlist_table. The dialog's stored
 * name is then updated, and an editFavorite message is posted on the EventBus so listeners can
 * refresh.
 */
package com.music.hero.free.music;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.music.hero.free.music.AppDialogs.NoOpDialogCallback;
import com.music.hero.free.music.bean.MsgBean;

import org.greenrobot.eventbus.EventBus;

public class FolderRenameClickListener
    implements View.OnClickListener {

    public final FolderDialog dialog;

    @Override
    public void onClick(View view) {
        AppDialogs.showEditTextDialog(dialog.context,
                                      dialog.folderName,
                                      dialog.isFloating,
                                      dialog.databaseHelper,
                                      new NoOpDialogCallback() {
                                          @Override
                                          public void onInput(String newFolderName) {
                                              // The old name is read when input arrives, so it
                                              // matches what the database still holds before the
                                              // update.
                                              String oldFolderName = dialog.folderName;

                                              // Rename the entry in both tables.
                                              ContentValues values = new ContentValues();
                                              values.put("name",
                                                         newFolderName);
                                              SQLiteDatabase database = dialog.databaseHelper.getWritableDatabase();
                                              // Updates every row with the old name; if none
                                              // match, nothing changes and the event is still
                                              // posted.
                                              database.update("folder_table",
                                                              values,
                                                              "name=?",
                                                              new String[] {oldFolderName});
                                              database.update("playlist_table",
                                                              values,
                                                              "name=?",
                                                              new String[] {oldFolderName});
                                              // Closed after both updates; a later
                                              // getWritableDatabase call opens it again.
                                              database.close();
                                              // Keeps the dialog in step, so a later rename
                                              // through the same dialog matches the new name.
                                              dialog.folderName =
                                                  newFolderName;
                                              EventBus.getDefault().post(new MsgBean("editFavorite",
                                                                                     null));
                                          }
                                      });
        // Runs right after the input dialog is shown, not after input, so the callback relies only
        // on fields kept on the dialog object.
        this.dialog.dismiss();

    }

    public FolderRenameClickListener(FolderDialog folderDialog) {
        super();
        this.dialog = folderDialog;
    }
}
