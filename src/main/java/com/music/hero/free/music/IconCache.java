/*
 * Maps each key to a file of the same name in an app_icons folder under the cache directory. put()
 * writes raw bytes, contains() checks that the file exists, and get() decodes it into a Bitmap.
 * Nothing is held in memory, so every get() reads and decodes the file again.
 */
package com.music.hero.free.music;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Promoted apps' icons kept as files in the app's cache directory, one per package name.
 */
public class IconCache {
    public static IconCache instance;
    public final File dir;

    public IconCache(Context context) {
        dir = new File(context.getCacheDir(), "app_icons");
        dir.mkdirs();
    }

    public boolean contains(String key) {
        return new File(dir, key).isFile();
    }

    public Bitmap get(String key) {
        // decodeFile returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(new File(dir, key).getPath());
    }

    public void put(String key, byte[] data) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, key));
            out.write(data);
        } catch (IOException e) {
            // A failed write is only printed, and the caller is not told.
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
