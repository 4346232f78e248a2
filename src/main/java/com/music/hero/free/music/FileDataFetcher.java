package com.music.hero.free.music;

import java.io.File;

public class FileDataFetcher implements DataFetcher {
    public final Object file;

    public FileDataFetcher( File obj) {
        AppUtils.checkNotNull(obj, "Argument must not be null");
        this.file = obj;
    }

    /**
     * Reports the runtime class of the held object rather than a declared type.
     */
    @Override
    public Class getDataClass() {
        return this.file.getClass();
    }

    @Override
    public final Object get() {
        return this.file;
    }

    /**
     * Nothing to release, because the fetcher only holds a reference.
     */
    @Override
    public void cleanup() {
    }

    @Override
    public final int getDataSource() {
        return 1;
    }
}
