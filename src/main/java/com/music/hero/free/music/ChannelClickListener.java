/*
 * Holds the adapter and the bound channel; a tap builds an intent from the adapter's context and
 * starts ChannelPlaylistActivity with the bean attached.
 */
package com.music.hero.free.music;

import android.content.Intent;
import android.view.View;

import com.music.hero.free.music.bean.ChannelBean;
import com.music.hero.free.music.ui.activity.ChannelPlaylistActivity;

/**
 * Opens ChannelPlaylistActivity for the tapped channel (extra CHANNEL_BEAN).
 */
public class ChannelClickListener implements View.OnClickListener {

    public final ChannelAdapter host;
    public final ChannelBean bean;

    public ChannelClickListener(ChannelAdapter host, ChannelBean bean) {
        this.host = host;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(host.context, ChannelPlaylistActivity.class);
        // The bean travels inside the intent, so ChannelBean must be Parcelable or Serializable
        // for this call to compile.
        intent.putExtra("CHANNEL_BEAN", bean);
        host.context.startActivity(intent);
    }
}
