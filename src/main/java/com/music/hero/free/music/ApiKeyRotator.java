/*
 * Holds a fixed list of API key suffixes and swaps the key at the end of a request URL for the
 * next one in turn.
 */
package com.music.hero.free.music;

import java.io.File;

public class ApiKeyRotator {
    // Rotates the API key that is appended to request URLs

    public static final String[] apiKeys = new String[]{
            "&key=YOUR_API_KEY_1",
            "&key=YOUR_API_KEY_2"
    };

    public static int requestCount;

    public static int keyIndex;
    public static String pendingUrl;
    public static String pendingText;
    public static File cacheFile;

    /**
     * Advances to the next key and then builds on it, so with two keys the index goes 0 to 1 to 0;
     * the url must contain "&key=", or indexOf gives -1 and substring throws.
     */
    public static String replaceKey(String url) {
        keyIndex = (keyIndex + 1) % apiKeys.length;
        requestCount++;

        int index = url.indexOf("&key=");
        return url.substring(0, index) + currentKey();
    }

    public static String currentKey() {
        return apiKeys[keyIndex];
    }

}
