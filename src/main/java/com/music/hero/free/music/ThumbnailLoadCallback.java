/*
 * Downloads a thumbnail image for the video service, decodes it into a bitmap and tells the
 * service's handler that it is ready. When a retryable error occurs, the same URL is requested
 * again with this same callback.
 */
package com.music.hero.free.music;

import android.graphics.BitmapFactory;

import com.music.hero.free.music.service.VideoService;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;
import java.io.InputStream;

public class ThumbnailLoadCallback implements Callback {
    public final VideoService videoService;
    public final String url;

    public ThumbnailLoadCallback(VideoService videoService, String url) {
        this.videoService = videoService;
        this.url = url;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        final InputStream inputStream = response.body().source().inputStream();

        // The bitmap is stored before the handler message is sent, so the handler can read it;
        // decodeStream gives null when the bytes cannot be decoded.
        videoService.thumbBitmap = BitmapFactory.decodeStream(inputStream);

        videoService.thumbnailHandler.sendEmptyMessage(0);
        inputStream.close();
        response.body().close();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (ApiClient.isRetryableError(e)) {
            // The new call replaces imageRequest, so the service holds the retry call and not the
            // one that failed.
            videoService.imageRequest = ApiClient.Holder.INSTANCE.enqueue(url, this);
        }
    }
}
