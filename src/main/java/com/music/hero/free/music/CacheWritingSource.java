/*
 * Wraps an HTTP response body source so that everything the reader consumes is also written into
 * an OkHttp cache entry. read passes data through and copies it into cacheBody. End of stream
 * closes cacheBody, while an I/O failure or an unfinished close aborts cacheRequest. The
 * interceptor argument is accepted but not stored.
 */
package com.music.hero.free.music;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.internal.Util;
import okhttp3.internal.cache.CacheInterceptor;
import okhttp3.internal.cache.CacheRequest;
import okhttp3.internal.http.HttpCodec;
import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Source;
import okio.Timeout;

/**
 * Tees each read into the cache sink. `closed` ensures the cache entry is closed or aborted at
 * most once.
 */
public class CacheWritingSource implements Source {

    public final BufferedSource source;
    public final CacheRequest cacheRequest;
    public final BufferedSink cacheBody;
    public boolean closed;

    public CacheWritingSource(CacheInterceptor interceptor, BufferedSource source, CacheRequest cacheRequest, BufferedSink cacheBody) {
        this.source = source;
        this.cacheRequest = cacheRequest;
        this.cacheBody = cacheBody;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        long bytesRead;
        try {
            bytesRead = this.source.read(sink, byteCount);
        } catch (Exception e) {
            // I/O failures arrive undeclared; abort the cache entry on them.
            if (e instanceof IOException && !this.closed) {
                this.closed = true;
                this.cacheRequest.abort();
            }

            // The exception is rethrown unchanged; one that is not an IOException leaves the cache
            // entry as it was.
            throw e;
        }
        // On end of stream the cache sink is closed, which completes the cached copy.
        if (bytesRead == -1) {
            if (!this.closed) {
                this.closed = true;
                this.cacheBody.close();
            }

            return -1L;
        } else {
            // The newest `bytesRead` bytes are at the end of sink, so the copy starts at sink.size -
            // bytesRead.
            sink.copyTo(this.cacheBody.buffer(), sink.size() - bytesRead, bytesRead);
            // Only full segments are pushed to the cache's underlying sink; a partial tail stays
            // buffered until more data arrives or cacheBody closes.
            this.cacheBody.emitCompleteSegments();
            return bytesRead;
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
        if (!this.closed && !Util.discard(this, HttpCodec.DISCARD_STREAM_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)) {
            this.closed = true;
            this.cacheRequest.abort();
        }

        // The wrapped source is closed on every path, after the cache entry has been settled.
        this.source.close();
    }
}
