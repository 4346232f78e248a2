package com.music.hero.free.music;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps Listener objects in a LinkedHashSet, so duplicates collapse and iteration follows
 * insertion order.
 */
public final class ListenerSet {
    public final Set<Listener> listeners = new LinkedHashSet<>();
}
