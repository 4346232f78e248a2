/*
 * Callbacks that implementers receive on start, stop and destroy.
 */
package com.music.hero.free.music;

public interface Lifecycle {
    void onDestroy();
    void onStart();
    void onStop();
}
