/*
 * Declares a reader over protobuf-encoded input. Single-value readers return the value they read,
 * while list readers return nothing and write into the list they are given. Message, group and map
 * readers also take a Schema or MapEntryLite.Metadata for the nested type. Every method is
 * abstract, so behaviour on truncated or malformed input depends on the implementation.
 */
package com.music.hero.free.music;

import com.google.protobuf.ByteString;
import com.google.protobuf.ExtensionRegistryLite;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Reads one wire field at a time, and getTag and getFieldNumber describe the current field. Each
 * list variant takes its destination list from the caller, and the message, group and map readers
 * also take an ExtensionRegistryLite.
 */
public interface CodedInputReader {
   boolean skipField() throws IOException;

   int readInt32();

   void readBytesList(List<ByteString> list);

   void readDoubleList(List<Double> list);

   void readInt64List(List<Long> list);

   void readUInt64List(List<Long> list);

   long readInt64();

   String readStringRequireUtf8();

   void readSInt64List(List<Long> list);

   void readInt32List(List<Integer> list);

   void readUInt32List(List<Integer> list);

   void readSInt32List(List<Integer> list);

   int readUInt32();

   long readUInt64();

   void readFixed32List(List<Integer> list);

   long readSInt64();

   void readSFixed32List(List<Integer> list);

   int readSInt32();

   /**
    * In the protobuf wire format a tag packs the field number above three wire-type bits, so field
    * 2 with wire type 2 gives 2 << 3 | 2 = 18.
    */
   int getTag();

   void readFixed64List(List<Long> list);

   /**
    * Groups are a deprecated protobuf wire type, and readGroup carries the same annotation.
    */
   @Deprecated
   <T> void readGroupList(List<T> list, Schema<T> schema, ExtensionRegistryLite registry);

   long readFixed64();

   void readEnumList(List<Integer> list);

   void readBoolList(List<Boolean> list);

   int readFixed32();

   boolean readBool();

   <T> void readMessageList(List<T> list, Schema<T> schema, ExtensionRegistryLite registry);

   int readSFixed32();

   long readSFixed64();

   <T> T readMessage(Schema<T> schema, ExtensionRegistryLite registry);

   double readDouble();

   float readFloat();

   String readString();

   void readStringList(List<String> list);

   <K, V> void readMap(Map<K, V> map, MapEntryLite.Metadata<K, V> metadata, ExtensionRegistryLite registry);

   void readSFixed64List(List<Long> list);

   void readStringRequireUtf8List(List<String> list);

   @Deprecated
   <T> T readGroup(Schema<T> schema, ExtensionRegistryLite registry);

   ByteString readBytes();

   void readFloatList(List<Float> list);

   int readEnum();

   int getFieldNumber();
}
