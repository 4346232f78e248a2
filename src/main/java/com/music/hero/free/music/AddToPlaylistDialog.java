/*
 * Lets the user switch one video in or out of each saved folder from a dialog that the
 * VideoService owns. initViews must run before show: it reads every folder, marks each one checked
 * from the database, binds them to a FolderCheckAdapter in a RecyclerView and builds the dialog.
 * The adapter edits the same FolderBean objects, so their checked flags are the state that save
 * reads back when OK is pressed.
 */
package com.music.hero.free.music;

import android.os.Build;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.hero.free.music.bean.FolderBean;
import com.music.hero.free.music.bean.MsgBean;
import com.music.hero.free.music.bean.VideoBean;
import com.music.hero.free.music.service.VideoService;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * The player's "add to playlist" dialog: the folders with a check box each (checked where the
 * video already is); OK adds the video to the newly checked folders and removes it from the
 * unchecked ones. Shown over other apps from the service.
 */
public class AddToPlaylistDialog {
    public final VideoService service;
    public final VideoBean video;
    public ArrayList<FolderBean> folders;
    public FolderCheckAdapter adapter;
    public AlertDialogCompat dialog;

    public AddToPlaylistDialog(VideoService service, VideoBean video) {
        this.service = service;
        this.video = video;
    }

    public void initViews() {
        MusicDatabaseHelper db = service.collectionDb;
        folders = db.getFolders();
        for (FolderBean folder : folders) {
            // The first check state mirrors the database, so the user sees which folders already
            // hold the video.
            folder.checked = db.isVideoInPlaylist(folder.name, video);
        }
        adapter = new FolderCheckAdapter(service, folders);
        RecyclerView list = new RecyclerView(service);
        list.setLayoutManager(new LinearLayoutManager(service));
        list.setAdapter(adapter);

        AlertDialogCompat.AppDialogBuilder builder = new AppDialogs(service);
        builder.title(R.string.add_to_playlist);
        builder.customView(list, false);
        builder.positiveText(R.string.dialog_ok);
        builder.negativeText(android.R.string.cancel);
        // Only OK saves; Cancel has no callback, so the check boxes the user changed are simply
        // dropped.
        builder.onPositive = (dialog, result) -> save();
        dialog = builder.build();
        // A service has no activity window, so the dialog needs an overlay window type:
        // TYPE_APPLICATION_OVERLAY from API 26, and the older system alert type below it.
        dialog.getWindow().setType(Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
    }

    public void show() {
        dialog.show();
    }

    public void save() {
        MusicDatabaseHelper db = service.collectionDb;
        for (FolderBean folder : folders) {
            // The database is asked again instead of trusting the first flags, so only real
            // changes are written and a video is never inserted twice.
            boolean stored = db.isVideoInPlaylist(folder.name, video);
            if (folder.checked && !stored) {
                db.insertVideoIntoPlaylist(folder.name, video);
                // Keeps the folder's stored item count in step with its rows: +1 for each insert,
                // -1 for each removal, and unchanged folders are left alone.
                db.addFolderItems(folder.name, 1L);
            } else if (!folder.checked && stored) {
                db.removeVideoFromPlaylist(folder.name, video);
                db.addFolderItems(folder.name, -1L);
            }
        }
        // Posted even when nothing changed: listeners get a general refresh first, then a second
        // message that carries the edited video.
        EventBus.getDefault().post(new MsgBean("editFavorite", null));
        EventBus.getDefault().post(new MsgBean("editFavorite2", video));
    }
}
