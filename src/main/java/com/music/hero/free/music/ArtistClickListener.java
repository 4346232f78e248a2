/*
 * Click handler for one artist tile: it opens the artist playlist screen from the owning adapter's
 * context and passes the artist bean in the intent extra.
 */
package com.music.hero.free.music;

import android.content.Intent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.music.hero.free.music.bean.ArtistBean;
import com.music.hero.free.music.ui.activity.ArtistPlaylistActivity;

public class ArtistClickListener implements View.OnClickListener {

  public final ArtistBean artist;
  public final ArtistAdapter owner;

  public ArtistClickListener(ArtistAdapter owner, ArtistBean artist) {
    this.owner = owner;
    this.artist = artist;
  }

  @Override
  public void onClick(View v) {
    // Glide's in-memory image cache is cleared before the new screen is started.
    Glide.get(owner.context).clearMemory();
    Intent intent = new Intent(owner.context, ArtistPlaylistActivity.class);
    intent.putExtra("ARTIST_BEAN", artist);
    owner.context.startActivity(intent);
  }
}
