/*
 * When run, passes the activity's intent, read at that moment rather than at construction, to
 * MainActivity.handleIntent.
 */
package com.music.hero.free.music;

import com.music.hero.free.music.ui.activity.MainActivity;

public class IntentDispatchRunnable implements Runnable {

    public final MainActivity activity;

    public IntentDispatchRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity.handleIntent(activity, activity.getIntent());
    }
}
