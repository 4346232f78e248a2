package com.music.hero.free.music;

import com.google.android.exoplayer2.drm.DrmSession;

/**
 * Stands in for ExoPlayer 2.10's com.google.android.exoplayer2.drm.DrmSessionManager as far as
 * DrmSessionManagerImpl implements it: handing a session back. The 2.14 interface of that name
 * asks for members the copy does not have.
 */
public interface DrmSessionManager {

    void releaseSession(DrmSession drmSession);
}
