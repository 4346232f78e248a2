/*
 * Wraps a single OkHttpClient for plain GET requests and adds two checks for failed calls: whether
 * an IOException came from a cancel, and whether a reply is a quota refusal. The client is built
 * when Holder is first touched, so the cache directory must be set before that; after that the
 * cache choice is fixed for the process.
 */
package com.music.hero.free.music;

import java.io.IOException;
import java.net.SocketException;
import java.util.regex.Pattern;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's one HTTP client (OkHttp), reached as ApiClient.Holder.INSTANCE. Requests are GETs run
 * on OkHttp's threads; the returned Call lets a screen cancel them. The responses are cached in
 * ApiKeyRotator.cacheFile when the application has set it.
 */
public class ApiClient {
    /** YouTube's quota replies: 403 with one of these reasons, or 429. */
    private static final Pattern RATE_LIMIT_REASON = Pattern.compile("\"(quotaExceeded|rateLimitExceeded|userRateLimitExceeded|dailyLimitExceeded)\"");

    public final OkHttpClient client;

    public ApiClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (ApiKeyRotator.cacheFile != null) {
            // A 10 MiB cap: 10 * 1024 * 1024 = 10,485,760 bytes.
            builder.cache(new Cache(ApiKeyRotator.cacheFile, 10 * 1024 * 1024));
        }
        this.client = builder.build();
    }

    /**
     * The holder-class idiom: the JVM creates INSTANCE once, on first access to Holder, with no
     * locking code here.
     */
    public static class Holder {
        public static final ApiClient INSTANCE = new ApiClient();
    }

    /** Queues a GET of url; the callback hears of it on an OkHttp thread. */
    public Call enqueue(String url, Callback callback) {
        Call call = client.newCall(new Request.Builder().url(url).build());
        call.enqueue(callback);
        return call;
    }

    /**
     * Whether a failed request is worth showing as a network problem that the user can retry. A
     * call cancelled because its screen went away is not: it fails with "Canceled", or with
     * "Socket closed" when it was cancelled while connecting or reading.
     */
    public static boolean isRetryableError(IOException e) {
        // Any other IOException, such as a timeout or a failed DNS lookup, counts as retryable.
        return !"Canceled".equals(e.getMessage()) && !(e instanceof SocketException && "Socket closed".equals(e.getMessage()));
    }

    /** Whether a reply is YouTube refusing the API key's quota; the body is left unread. */
    public static boolean isRateLimitResponse(Response response) throws IOException {
        if (response.code() == 429) {
            return true;
        }
        // peekBody copies at most 64 KiB without using up the body, so the caller can still read
        // the full reply afterwards.
        return response.code() == 403 && RATE_LIMIT_REASON.matcher(response.peekBody(64 * 1024).string()).find();
    }
}
