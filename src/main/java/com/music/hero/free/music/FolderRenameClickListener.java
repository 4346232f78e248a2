package com.music.hero.free.music;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;

import com.music.hero.free.music.AppDialogs.NoOpDialogCallback;
import com.music.hero.free.music.bean.MsgBean;

import org.greenrobot.eventbus.EventBus;

public class FolderRenameClickListener
    implements View.OnClickListener {

    public final FolderDialog dialog;

    @Override
    public void onClick(View view) {
        final FolderDialog curDialog = this.dialog;
        AppDialogs.showEditTextDialog(curDialog.context,
                                      curDialog.folderName,
                                      curDialog.isFloating,
                                      curDialog.databaseHelper,
                                      new NoOpDialogCallback() {
                                          @Override
                                          public void onInput(String newFolderName) {
                                              FolderDialog dialog = curDialog;
                                              SQLiteOpenHelper databaseHelper =
                                                  dialog.databaseHelper;
                                              String oldFolderName = dialog.folderName;

                                              // Rename the entry in both tables.
                                              ContentValues values = new ContentValues();
                                              values.put("name",
                                                         newFolderName);
                                              SQLiteDatabase database;
                                              database = databaseHelper.getWritableDatabase();
                                              database.update("folder_table",
                                                              values,
                                                              "name=?",
                                                              new String[] {oldFolderName});
                                              database.update("playlist_table",
                                                              values,
                                                              "name=?",
                                                              new String[] {oldFolderName});
                                              database.close();
                                              FolderRenameClickListener.this.dialog.folderName =
                                                  newFolderName;
                                              EventBus.getDefault().post(new MsgBean("editFavorite",
                                                                                     null));
                                          }
                                      });
        this.dialog.dismiss();

    }

    public FolderRenameClickListener(FolderDialog folderDialog) {
        super();
        this.dialog = folderDialog;
    }
}
