/*
 * Mutable holder for one long timestamp, zero until assigned.
 */
package com.music.hero.free.music;

public final class TimeHolder {

    public long timestamp;
}
