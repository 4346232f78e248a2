/*
 * Draws a GIF from raw resources frame by frame, choosing the frame from the uptime clock and
 * redrawing itself each animation tick while running. onDraw keeps the loop position in
 * pausedTime; while paused it keeps drawing that position, and on the first draw after resuming it
 * moves movieStart back so the clock picks up from that same position.
 */
package com.music.hero.free.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.music.hero.free.music.R;

import java.io.InputStream;

/**
 * Plays the radio panel's "playing" animation (res/raw/radio_playing.gif) through
 * android.graphics.Movie. pausedState 0 animates; pause() holds the current frame. A caller that
 * sets pausedState back to 0 then calls invalidate() resumes from the held frame.
 */
public class GifView extends View {

    public Movie movie;
    /** 0 = animating, 1 = paused on the frame at pausedTime. */
    public int pausedState;
    public int pausedTime;
    /**
     * Uptime at which loop position 0 was shown; 0 means no frame has been timed yet.
     */
    public long movieStart;
    /**
     * Whether the previous draw was paused, used to spot the first draw after resuming.
     */
    public boolean wasPaused;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Movie draws only on a software canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        InputStream in = getResources().openRawResource(R.raw.radio_playing);
        movie = Movie.decodeStream(in);
    }

    public void pause() {
        pausedState = 1;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // A movie reporting zero length would make the modulo below divide by zero, so one second
        // is used instead.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        if (pausedState == 0) {
            // On the very first draw movieStart and pausedTime are both 0, so this anchors the
            // loop at the current time.
            if (movieStart == 0 || wasPaused) {
                // Resume from the held frame.
                movieStart = now - pausedTime;
            }
            // Position within the loop: with movieStart 2500 ms before now and a 1000 ms movie
            // this gives 500.
            pausedTime = (int) ((now - movieStart) % duration);
        }
        // Set after the branch so the draw that follows an unpause still sees true and re-anchors
        // movieStart.
        wasPaused = pausedState != 0;
        movie.setTime(pausedTime);
        canvas.save();
        // Stretches the movie to fill the view on each axis separately, so its aspect ratio is not
        // kept.
        canvas.scale((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (pausedState == 0) {
            // Schedules the next frame only while animating; a paused view draws once and stops.
            postInvalidateOnAnimation();
        }
    }
}
