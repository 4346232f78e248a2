/*
 * Starts a HandlerThread at audio priority and keeps a Handler on its looper, wrapped in a
 * HandlerWrapper, together with the event handler it is given. PlayerMessages do not use that
 * thread: each one is posted to the looper the message itself names, and its target runs there.
 */
package com.music.hero.free.music;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.google.android.exoplayer2.PlayerMessage;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectorResult;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.util.Clock;

/**
 * The playback thread of the copied player front end (ExoPlayerImpl; the role of ExoPlayer's
 * package-private ExoPlayerImplInternal): a started handler thread that receives the front end's
 * messages and player messages. It renders nothing: the radio plays through ExoPlayer's own
 * SimpleExoPlayer (RadioService), and this copy only keeps ExoPlayerImpl whole.
 */
public class PlaybackThread implements PlayerMessage.Sender {

    /** Wraps the thread's handler as ExoPlayer's HandlerWrapper does. */
    public static final class HandlerWrapper {
        public final Handler handler;

        public HandlerWrapper(Handler handler) {
            this.handler = handler;
        }
    }

    public final HandlerThread thread;
    public final Handler handler;
    public final HandlerWrapper handlerWrapper;
    public final Handler eventHandler;
    public boolean released;

    public PlaybackThread(IntHolder[] renderers, TrackSelector trackSelector, TrackSelectorResult emptyTrackSelectorResult,
                          LoadControl loadControl, BandwidthMeter bandwidthMeter, boolean playWhenReady, int repeatMode,
                          boolean shuffleModeEnabled, Handler eventHandler, Clock clock) {
        this.eventHandler = eventHandler;
        // start() must come before getLooper(): an unstarted HandlerThread has no looper, and the
        // Handler below would be built without one.
        thread = new HandlerThread("ExoPlayerImplInternal:Handler", Process.THREAD_PRIORITY_AUDIO);
        thread.start();
        handler = new Handler(thread.getLooper());
        handlerWrapper = new HandlerWrapper(handler);
    }

    /** Delivers a player message to its target on the message's own looper. */
    @Override
    public synchronized void sendMessage(final PlayerMessage message) {
        // A new Handler per message is bound to message.getLooper(), so the target runs on the
        // thread the sender chose, not on this class's thread.
        new Handler(message.getLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Exceptions from the target are printed and swallowed, so one failing message
                    // does not break the loop that delivers later ones.
                    message.getTarget().handleMessage(message.getType(), message.getPayload());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // In finally, markAsProcessed(true) runs on success and failure alike, so
                    // anyone waiting on the message's delivery is released either way.
                    message.markAsProcessed(true);
                }
            }
        });
    }
}
