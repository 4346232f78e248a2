/*
 * Glide Resource that wraps a File unchanged. get hands back the same object, recycle frees
 * nothing, and the resource counts as size 1.
 */
package com.music.hero.free.music;

import java.io.File;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

public class FileResource implements Resource {
    public final Object file;

    public FileResource( File file) {
        // A null file throws right here, so get never returns null.
        Preconditions.checkNotNull(file, "Argument must not be null");
        this.file = file;
    }

    /**
     * Reports the runtime class of the held object rather than a declared type.
     */
    @Override
    public Class getResourceClass() {
        // The field is only ever set from a File, so this is File or one of its subclasses.
        return this.file.getClass();
    }

    @Override
    public final Object get() {
        return this.file;
    }

    /**
     * Nothing to release, because the resource only holds a reference.
     */
    @Override
    public void recycle() {
    }

    @Override
    public final int getSize() {
        // A fixed 1 makes Glide's memory cache count each file as one unit rather than by its
        // bytes on disk.
        return 1;
    }
}
