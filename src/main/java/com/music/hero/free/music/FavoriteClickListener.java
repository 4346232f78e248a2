/*
 * Adds the service's current queue entry to the favorites playlist, or removes it, according to
 * the toggle's checked state. It moves that playlist's item count up or down by one and then posts
 * two EventBus messages so other screens can refresh.
 */
package com.music.hero.free.music;

import android.view.View;
import android.widget.Toast;

import com.music.hero.free.music.bean.MsgBean;
import com.music.hero.free.music.bean.VideoBean;
import com.music.hero.free.music.service.VideoService;

import org.greenrobot.eventbus.EventBus;

public class FavoriteClickListener implements View.OnClickListener {

  public final VideoService service;

  public FavoriteClickListener(VideoService service) {
    this.service = service;
  }

  @Override
  public void onClick(View v) {
    String favoritesListId = service.getString(R.string.id_favorites);
    // The entry is read at currentIndex, so the index must lie inside the queue or get throws.
    VideoBean currentVideo = service.queue.get(service.currentIndex);
    if (service.favoriteToggle.isChecked()) {
        service.collectionDb.insertVideoIntoPlaylist(favoritesListId, currentVideo);
      service.collectionDb.addFolderItems(favoritesListId,
            1L);
        Toast.makeText(service, R.string.favorite_added, Toast.LENGTH_SHORT).show();
    } else {
      // Removing shows no toast, unlike the add path.
      service.collectionDb.removeVideoFromPlaylist(favoritesListId, currentVideo);
      service.collectionDb.addFolderItems(favoritesListId,
         -1L);
    }
    // Both events are posted on either branch, and the second carries the affected video.
    EventBus.getDefault().post(new MsgBean("editFavorite", null));
    EventBus.getDefault().post(new MsgBean("editFavorite2", currentVideo));
  }
}
