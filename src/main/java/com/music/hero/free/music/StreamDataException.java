/*
 * An IOException subtype whose four constructors pass their message and cause straight to
 * IOException.
 */
package com.music.hero.free.music;

import java.io.IOException;

public class StreamDataException extends IOException {

    public StreamDataException() {
    }

    public StreamDataException(String message) {
        super(message);
    }

    public StreamDataException(String message, Throwable cause) {
        super(message, cause);
    }

    public StreamDataException(Throwable cause) {
        super(cause);
    }
}
