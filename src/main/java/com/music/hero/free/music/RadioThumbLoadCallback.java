/*
 * An OkHttp callback bound to one RadioService and one URL. The URL is kept so that a retry can
 * issue the identical request with this same callback. The callback writes its results into fields
 * of the service rather than returning them.
 */
package com.music.hero.free.music;

import android.graphics.BitmapFactory;

import com.music.hero.free.music.service.RadioService;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The radio twin of ThumbnailLoadCallback: decodes the station picture for the notification into
 * service.thumbBitmap and signals service.thumbnailHandler, which refreshes the notification. A failure
 * that is worth retrying re-enqueues the same request into service.thumbRequest.
 */
public class RadioThumbLoadCallback implements Callback {
    public final RadioService service;
    public final String url;

    public RadioThumbLoadCallback(RadioService service, String url) {
        this.service = service;
        this.url = url;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        InputStream inputStream = response.body().byteStream();
        // decodeStream returns null when the bytes do not form an image. In that case thumbBitmap
        // becomes null and the handler is still signalled.
        service.thumbBitmap = BitmapFactory.decodeStream(inputStream);
        // The bitmap is fully decoded before the message is sent. Only the stream and the response
        // are closed afterwards.
        service.thumbnailHandler.sendEmptyMessage(0);
        inputStream.close();
        response.close();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A call cancelled on station change or onDestroy is not retried.
        if (!call.isCanceled() && ApiClient.isRetryableError(e)) {
            // The new Call replaces thumbRequest, so a later cancel through that field reaches the
            // retry. Each retry that fails the same way enqueues itself again.
            service.thumbRequest = ApiClient.Holder.INSTANCE.enqueue(url, this);
        }
    }
}
