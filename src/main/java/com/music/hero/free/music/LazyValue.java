package com.music.hero.free.music;

public class LazyValue {
   public ByteString defaultInstance;
   public volatile Message value;
   public volatile ByteString valueBytes;

   static {
      ExtensionRegistry.getEmptyRegistry();
   }

   /**
    * Parses the value lazily with a double-checked lock, and the volatile field keeps the unlocked
    * read consistent. If parsing fails, the passed instance is kept with empty bytes.
    */
   public Message getValue(Message instance) {
      if (this.value == null) {
         synchronized (this) {
            if (this.value == null) {
               try {
                  if (this.defaultInstance != null) {
                     this.value = (Message)instance.getParserForType().parseFrom(this.defaultInstance, null);
                     this.valueBytes = this.defaultInstance;
                  } else {
                     this.value = instance;
                     this.valueBytes = ByteString.EMPTY;
                  }
               } catch (InvalidProtocolBufferException e) {
                  this.value = instance;
                  this.valueBytes = ByteString.EMPTY;
               }
            }
         }
      }

      return this.value;
   }
}
