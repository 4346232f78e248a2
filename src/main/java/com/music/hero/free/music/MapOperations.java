/*
 * Contract for handling map-valued fields through untyped Object handles: merging, switching
 * between mutable and immutable forms, and reading the backing Map or entry metadata.
 */
package com.music.hero.free.music;

import java.util.Map;

/**
 * Operations on map field values.
 */
public interface MapOperations {
  Object mergeMaps(Object destMapField, Object srcMapField);
  Object toImmutable(Object mapField);
  boolean isImmutable(Object mapField);
  Object toMutable(Object mapField);
  MapEntryLite.Metadata<?, ?> forMapMetadata(Object mapDefaultEntry);
  Map<?, ?> forMutableMapData(Object mapField);
  Map<?, ?> forMapData(Object mapField);
}
