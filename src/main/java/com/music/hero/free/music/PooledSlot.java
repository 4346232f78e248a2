package com.music.hero.free.music;

import com.google.protobuf.ExtensionRegistryLite;

public final class PooledSlot {
  public final ExtensionRegistryLite pool;
  public long timestamp;
  public Object payload;
  public int state;

  /** Constructs an empty PooledSlot with no timestamp and no payload **/
  public PooledSlot(ExtensionRegistryLite pool) {
    if (pool == null) {
      // A null pool raises a NullPointerException, so every slot always has a pool.
      throw null;
    } else {
      this.pool = pool;
    }
  }
}
