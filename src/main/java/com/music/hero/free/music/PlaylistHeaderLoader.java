/*
 * Fills a playlist header's two image views. Glide loads the URL straight into the thumbnail from
 * the calling thread, which must be the main thread. Meanwhile a shared single-thread executor
 * fetches a 64x64 bitmap, blurs it, and posts refreshRunnable back to the main thread. Because the
 * executor is static, blurs from all loaders run one at a time.
 */
package com.music.hero.free.music;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Loads a playlist screen's header: the image into the thumbnail view and, made on a worker
 * thread, a blurred copy into the background view. The screen cancels loadTask and removes
 * refreshRunnable from handler when it is destroyed.
 */
public class PlaylistHeaderLoader {
    /**
     * Shared by every loader, so blurs from several screens queue one after another instead of
     * running in parallel.
     */
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /** Side of the small copy that is blurred; the view scales it up. */
    public static final int BLUR_SIZE = 64;
    /**
     * Each output pixel averages up to 2 * 4 + 1 = 9 samples in each direction of a pass.
     */
    public static final int BLUR_RADIUS = 4;

    public final Activity activity;
    public final String url;
    public final ImageView thumbView;
    public final ImageView blurView;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept so that the screen can cancel a blur that is waiting or running.
     */
    public Future<?> loadTask;
    /**
     * Written on the worker thread and read on the main thread; handler.post passes it from the
     * one thread to the other.
     */
    public Bitmap blurred;
    /** Shows the blurred copy; posted to handler once it is made. */
    public final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Checked again when the runnable runs, since the screen may be closing by the time
            // the blur finishes.
            if (blurred != null && !activity.isFinishing()) {
                blurView.setImageBitmap(blurred);
            }
        }
    };

    public PlaylistHeaderLoader(Activity activity, String url, ImageView thumbView, ImageView blurView) {
        this.activity = activity;
        this.url = url;
        this.thumbView = thumbView;
        this.blurView = blurView;
    }

    public void load() {
        // A list page can arrive after its screen has closed; Glide refuses a destroyed activity.
        if (activity.isDestroyed()) {
            return;
        }
        // The thumbnail request is made even when the URL is empty; only the blur is skipped
        // below.
        Glide.with(activity).load(url).into(thumbView);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        loadTask = EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Uses the application context, so this background request is not tied to the
                    // activity; get() blocks the worker until the bitmap is ready or the load
                    // fails.
                    Bitmap source = Glide.with(activity.getApplicationContext()).asBitmap().load(url)
                            .submit(BLUR_SIZE, BLUR_SIZE).get();
                    blurred = blur(source);
                    // Views may be touched only on the main thread, so the result goes through the
                    // main-looper handler.
                    handler.post(refreshRunnable);
                } catch (Exception e) {
                    // No blurred background: the view keeps its plain colour.
                    e.printStackTrace();
                }
            }
        });
    }

    /** A box blur, run twice, of a BLUR_SIZE x BLUR_SIZE copy of the source. */
    public static Bitmap blur(Bitmap source) {
        // Scaled again in case Glide returns a size other than 64x64; the rest of blur assumes
        // exactly BLUR_SIZE by BLUR_SIZE pixels.
        Bitmap small = Bitmap.createScaledBitmap(source, BLUR_SIZE, BLUR_SIZE, true);
        int size = BLUR_SIZE;
        int[] pixels = new int[size * size];
        small.getPixels(pixels, 0, size, 0, 0, size, size);
        // Two passes, each horizontal and then vertical; repeating a box blur softens its hard
        // square edge.
        for (int pass = 0; pass < 2; pass++) {
            pixels = boxBlur(pixels, size, true);
            pixels = boxBlur(pixels, size, false);
        }
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, size, 0, 0, size, size);
        return result;
    }

    /** Averages each pixel with its BLUR_RADIUS neighbours on each side, along rows or columns. */
    public static int[] boxBlur(int[] in, int size, boolean alongRows) {
        int[] out = new int[in.length];
        for (int line = 0; line < size; line++) {
            for (int i = 0; i < size; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is cut off at the edges, so edge pixels average fewer samples: at i =
                // 0 with radius 4, k runs from 0 to 4 and n = 5.
                for (int k = Math.max(0, i - BLUR_RADIUS); k <= Math.min(size - 1, i + BLUR_RADIUS); k++) {
                    // In row mode, line is the row and k moves across it; in column mode, line is
                    // the column and k moves down it.
                    int p = alongRows ? in[line * size + k] : in[k * size + line];
                    // >>> keeps alpha unsigned; >> would carry the sign bit of an opaque pixel
                    // into the sum.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                int index = alongRows ? line * size + i : i * size + line;
                // Each channel mean is at most 255, so the shifts rebuild a valid ARGB int without
                // masking.
                out[index] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }
}
