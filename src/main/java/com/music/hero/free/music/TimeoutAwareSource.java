package com.music.hero.free.music;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.internal.Util;
import okhttp3.internal.cache.CacheInterceptor;
import okhttp3.internal.cache.CacheRequest;
import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Source;
import okio.Timeout;

/**
 * Tees each read into the cache sink. `closed` ensures the cache entry is closed or aborted at
 * most once.
 */
public class TimeoutAwareSource implements Source {

    public final BufferedSource source;
    public final CacheRequest callback;
    public final BufferedSink buffer;
    public boolean closed;

    public TimeoutAwareSource(CacheInterceptor interceptor, BufferedSource source, CacheRequest callback, BufferedSink buffer) {
        this.source = source;
        this.callback = callback;
        this.buffer = buffer;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        long length;
        try {
            length = this.source.read(sink, byteCount);
        } catch (Exception e) {
            // I/O failures arrive undeclared; abort the cache entry on them.
            if (e instanceof IOException && !this.closed) {
                this.closed = true;
                this.callback.abort();
            }

            throw e;
        }
        // On end of stream the cache sink is closed, which completes the cached copy.
        if (length == -1) {
            if (!this.closed) {
                this.closed = true;
                this.buffer.close();
            }

            return -1L;
        } else {
            // The newest `length` bytes are at the end of sink, so the copy starts at sink.size -
            // length.
            sink.copyTo(this.buffer.buffer(), sink.size() - length, length);
            this.buffer.emitCompleteSegments();
            return length;
        }
    }

    @Override
    public Timeout timeout() {
        return this.source.timeout();
    }

    @Override
    public void close() throws IOException {
        // When Util.discard fails within its 100 ms limit, the unread rest of the body is not
        // cached, so the entry is aborted.
        if (!this.closed && !Util.discard(this, 100, TimeUnit.MILLISECONDS)) {
            this.closed = true;
            this.callback.abort();
        }

        this.source.close();
    }
}
