/*
 * Offers a stream-to-bytes reader, a key built from an asset name, the decrypt step for encoded
 * assets and a membership test against the fixed excluded-channel set.
 */
package com.music.hero.free.music;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Reads the app's encoded assets (the charts, editor's choice, genres and hot-search lists) and
 * holds the list of channels whose playlists are left out.
 * The encoded assets are not shipped with this build and are not decoded: decrypt always fails
 * with an IOException, so each caller's catch path leaves its list empty.
 */
public class AssetDecoder {
    /** Channel ids whose playlists are not listed (PlaylistBean). None at present. */
    public static final Set<String> EXCLUDED_CHANNEL_IDS = Collections.unmodifiableSet(new HashSet<>(Arrays.<String>asList()));

    public static byte[] readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads in 8 KB chunks and stops when read returns 0 or -1; the stream is not closed here,
        // so the caller keeps that duty.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The key of an encoded asset, named after the asset. */
    public static byte[] createKey(String assetName) {
        // The key is just the UTF-8 bytes of the name; for example, "genres" gives a 6-byte key.
        return assetName.getBytes(Charset.forName("UTF-8"));
    }

    /** Encoded assets are not decoded in this build. */
    public static String decrypt(byte[] data, byte[] key) throws IOException {
        throw new IOException("encoded assets are not decoded in this build");
    }

    public static boolean isExcluded(String channelId) {
        // A null id is never excluded, and while the set is empty this returns false for every id.
        return channelId != null && EXCLUDED_CHANNEL_IDS.contains(channelId);
    }
}
