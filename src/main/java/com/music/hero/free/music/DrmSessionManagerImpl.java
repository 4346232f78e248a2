package com.music.hero.free.music;

import android.annotation.TargetApi;
import android.os.Looper;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.ErrorStateDrmSession;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Manages a DRM session.
 */
@TargetApi(18)
public class DrmSessionManagerImpl implements DrmSessionManager {

  public Looper playbackLooper;

  /**
   * Keeps the original order. The list is empty when nothing matches or schemeDataCount is 0.
   */
  public static List<DrmInitData.SchemeData> filterDrmSchemeData(DrmInitData drmInitData, UUID uuid,
      boolean isHighPriority) {
    ArrayList<DrmInitData.SchemeData> matchingSchemeDatas = new ArrayList<>(drmInitData.schemeDataCount);
    for (int i = 0; i < drmInitData.schemeDataCount; i++) {
      DrmInitData.SchemeData schemeData = drmInitData.get(i);
      // ClearKey also takes the scheme data of the common PSSH box.
      boolean uuidMatches = schemeData.matches(uuid)
          || (C.CLEARKEY_UUID.equals(uuid) && schemeData.matches(C.COMMON_PSSH_UUID));
      // Scheme data without data only matches when isHighPriority is set.
      if (uuidMatches && (schemeData.data != null || isHighPriority)) {
        matchingSchemeDatas.add(schemeData);
      }
    }
    return matchingSchemeDatas;
  }

  /**
   * ErrorStateDrmSession instances are ignored. Any other session is released through its own
   * release.
   */
  public void releaseSession(DrmSession drmSession) {
    if (drmSession instanceof ErrorStateDrmSession) {
      return;
    }
    // The session counts references; teardown runs only when the last one is released.
    drmSession.release(null);
  }
}
