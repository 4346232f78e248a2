/*
 * Turns each connectivity broadcast into one of two NetworkListener callbacks. It decides by
 * AppUtils.isOnline, not by anything carried in the intent.
 */
package com.music.hero.free.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The player's network receiver (registered for CONNECTIVITY_CHANGE): tells the listener whether
 * the network is up.
 */
public class NetworkReceiver extends BroadcastReceiver {
    public final NetworkListener listener;

    public NetworkReceiver(NetworkListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is never read, so every broadcast re-checks connectivity and calls exactly
        // one callback, even when the state has not changed.
        if (AppUtils.isOnline(context)) {
            listener.onNetworkAvailable();
        } else {
            listener.onNetworkUnavailable();
        }
    }

    public interface NetworkListener {
        void onNetworkAvailable();

        void onNetworkUnavailable();
    }
}
