/*
 * A box for one ExoPlayer Format. Readers must handle the null it starts with.
 */
package com.music.hero.free.music;

import com.google.android.exoplayer2.Format;

/**
 * Mutable holder whose Format can be set from another scope. It starts as null.
 */
public final class FormatHolder {

    public Format format;
}
