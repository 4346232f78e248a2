package com.music.hero.free.music;

import com.google.protobuf.ByteString;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;

public class LazyValue {
   public ByteString delayedBytes;
   public volatile MessageLite value;
   public volatile ByteString valueBytes;

   static {
      ExtensionRegistryLite.getEmptyRegistry();
   }

   /**
    * Parses the value lazily with a double-checked lock, and the volatile field keeps the unlocked
    * read consistent. If parsing fails, the passed default instance is kept with empty bytes.
    */
   public MessageLite getValue(MessageLite defaultInstance) {
      if (this.value == null) {
         synchronized (this) {
            if (this.value == null) {
               try {
                  if (this.delayedBytes != null) {
                     this.value = defaultInstance.getParserForType().parseFrom(this.delayedBytes, null);
                     this.valueBytes = this.delayedBytes;
                  } else {
                     this.value = defaultInstance;
                     this.valueBytes = ByteString.EMPTY;
                  }
               } catch (InvalidProtocolBufferException e) {
                  this.value = defaultInstance;
                  this.valueBytes = ByteString.EMPTY;
               }
            }
         }
      }

      return this.value;
   }
}
