package com.music.hero.free.music;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

/**
 * Loads a GlideUrl as an InputStream through HttpUrlFetcher, optionally reusing an equal GlideUrl
 * from a shared cache.
 */
public class StreamUrlLoader implements ModelLoader<GlideUrl, InputStream> {
  public static final Option<Integer> TIMEOUT_OPTION =
      Option.memory("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);
  public final ModelCache<GlideUrl, GlideUrl> cache;

  @Override
  public boolean handles(GlideUrl model) {
    // Every GlideUrl is accepted.
    return true;
  }

  @Override
  public ModelLoader.LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height,
      Options options) {
    GlideUrl url = model;
    // The cache may be null; each model is then used as given.
    if (cache != null) {
      // Reuse an equal instance from the cache if there is one.
      GlideUrl cached = cache.get(model, 0, 0);
      if (cached == null) {
        // Not cached yet: the model itself becomes the cached instance.
        cache.put(model, 0, 0, url);
      } else {
        url = cached;
      }
    }

    int timeout = options.get(TIMEOUT_OPTION);
    return new ModelLoader.LoadData<>(url, new HttpUrlFetcher(url, timeout));
  }

  /**
   * The factory for {@link StreamUrlLoader}.
   */
  public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
    public final ModelCache<GlideUrl, GlideUrl> cache = new ModelCache<>(500L);

    @Override
    public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
      return new StreamUrlLoader(cache);
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }

  /**
   * @param modelCache        The cache for the {@link GlideUrl}
   *                          to a {@link GlideUrl}.
   *                          May be {@code null}.
   */
  public StreamUrlLoader(ModelCache<GlideUrl, GlideUrl> modelCache) {
    cache = modelCache;
  }
}
