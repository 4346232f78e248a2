/*
 * Robolectric helpers that build and show MainActivity, run the main looper's due tasks, wait on a
 * condition with a time limit, and lay out a RecyclerView so one of its rows can be clicked.
 */
package com.music.hero.free.music;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.music.hero.free.music.ui.activity.MainActivity;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Starts the app as StartApp does and waits on the main looper for a condition, bounded in time. */
final class AppDriver {

    static MainActivity startMain() {
        // setup() takes the activity through create, start, resume and visible before the looper
        // is run.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    static void idle() {
        // Advances the paused main looper's clock 100 ms, running every task due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each round checks the condition, fails once 20 s of wall-clock time have passed, runs
        // the looper, then sleeps 20 ms so other threads get real time to post their results.
        for (long end = System.currentTimeMillis() + 20000; !condition.call(); Thread.sleep(20)) {
            assertTrue("condition not met within 20 s", System.currentTimeMillis() < end);
            idle();
        }
    }

    /** Taps a list's row. */
    static void tapRow(RecyclerView list, int position) {
        row(list, position).performClick();
        idle();
    }

    /** Lays a list out and returns its row at the position. */
    static View row(RecyclerView list, int position) {
        // Measured exactly 1080 wide and at most 1920 tall, so only rows that fit in that height
        // get holders; a position below them has none, and the call then fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private AppDriver() {
    }
}
