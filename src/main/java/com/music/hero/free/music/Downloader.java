/*
 * Blocking HTTP GET that reads a whole response body into memory. It opens a connection, gives up
 * on any status other than 200, copies the stream in 8 KB chunks and disconnects on every path.
 * The result is either the full bytes or null; nothing in between ever reaches the caller.
 */
package com.music.hero.free.music;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches small files (promoted apps' icons). Call it off the main thread.
 */
public class Downloader {

    /** The bytes at url, or null when the fetch fails. */
    public static byte[] fetch(Context context, String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // There is a 15 s limit on connecting and another on each read. A timeout throws and
            // ends in the catch below, which returns null.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // A 404 or any other non-200 status returns null before any body is read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            } finally {
                // The stream is closed here even when copying throws, and before the outer finally
                // disconnects.
                in.close();
            }
        } catch (Exception e) {
            // A malformed URL, an I/O error or a timeout all end here as null.
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
