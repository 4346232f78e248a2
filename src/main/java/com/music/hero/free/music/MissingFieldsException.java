package com.music.hero.free.music;

/**
 * Thrown when a message is missing required fields.
 */
public class MissingFieldsException extends RuntimeException {
  /**
   * The message cannot name the missing fields, only that some were missing.
   */
  public MissingFieldsException() {
    super("Message was missing required fields.  (Lite runtime could not "
        + "determine which fields were missing).");
  }
}
