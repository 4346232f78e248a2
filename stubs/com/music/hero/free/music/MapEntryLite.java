package com.music.hero.free.music;

import com.google.protobuf.WireFormat;

/**
 * Stands in for protobuf's com.google.protobuf.MapEntryLite, whose nested Metadata (the key and
 * value types of a map field, with their defaults) is package-private.
 */
public class MapEntryLite<K, V> {

    public static class Metadata<K, V> {
        public final WireFormat.FieldType keyType;
        public final K defaultKey;
        public final WireFormat.FieldType valueType;
        public final V defaultValue;

        public Metadata(WireFormat.FieldType keyType, K defaultKey, WireFormat.FieldType valueType, V defaultValue) {
            this.keyType = keyType;
            this.defaultKey = defaultKey;
            this.valueType = valueType;
            this.defaultValue = defaultValue;
        }
    }
}
