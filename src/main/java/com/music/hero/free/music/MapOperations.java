package com.music.hero.free.music;

import java.util.Map;

/**
 * Operations on map field values.
 */
public interface MapOperations {
  /**
   * All values are untyped Objects, so callers must pass whatever type the implementation expects.
   */
  Object mergeMaps(Object unused, Object extension);
  Object toImmutable(Object unused);
  boolean isImmutable(Object unused);
  Object toMutable(Object unused);
  MapEntryLite.Metadata<?, ?> forMapMetadata(Object unused);
  Map<?, ?> forMutableMapData(Object message);
  Map<?, ?> forMapData(Object message);
}
