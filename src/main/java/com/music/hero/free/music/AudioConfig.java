/*
 * Immutable set of content type, flags and usage that builds a platform AudioAttributes on first
 * request and keeps it. Equality and hashing read only the three ints, so whether the cached
 * object exists never changes a comparison.
 */
package com.music.hero.free.music;

import android.annotation.TargetApi;
import android.media.AudioAttributes;

import com.google.android.exoplayer2.C;

/**
 * Configuration of {@link AudioAttributes}.
 */
public final class AudioConfig {

    /**
     * Default audio attributes.
     **/
    public static final AudioConfig DEFAULT = new AudioConfig(C.CONTENT_TYPE_UNKNOWN, 0, C.USAGE_MEDIA);

    /**
     * The content type.
     **/
    public final int contentType;

    /**
     * The {@link AudioAttributes} flags.
     **/
    public final int flags;

    /**
     * The usage.
     **/
    public final int usage;

    /**
     * Stays null until getAudioAttributes is first called; later calls return the same object.
     */
    public AudioAttributes audioAttributes;

    /**
     * AudioAttributes exists only from API 21, so callers must check the platform level before
     * calling.
     */
    @TargetApi(21)
    public AudioAttributes getAudioAttributes() {
        if (audioAttributes == null) {
            AudioAttributes.Builder builder = new AudioAttributes.Builder()
                    .setContentType(contentType)
                    .setFlags(flags)
                    .setUsage(usage);

            audioAttributes = builder.build();
        }
        return audioAttributes;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // Compares exact classes.
        if (obj == null || this.getClass() != obj.getClass())
            return false;

        AudioConfig other = (AudioConfig) obj;
        return contentType == other.contentType && flags == other.flags && usage == other.usage;
    }

    @Override
    public int hashCode() {
        // Example: contentType 2, flags 0, usage 1 gives 17*31+2=529, then 529*31+0=16399, then
        // 16399*31+1=508370.
        int result = 17;
        result = 31 * result + contentType;
        result = 31 * result + flags;
        result = 31 * result + usage;
        return result;
    }

    public AudioConfig(int contentType, int flags, int usage) {
        this.contentType = contentType;
        this.flags = flags;
        this.usage = usage;
    }

}
