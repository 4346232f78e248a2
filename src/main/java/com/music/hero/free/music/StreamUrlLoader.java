package com.music.hero.free.music;

import java.io.InputStream;

/**
 * Loads a GlideUrl as an InputStream through HttpUrlFetcher, optionally reusing an equal GlideUrl
 * from a shared cache.
 */
public class StreamUrlLoader implements ModelLoader<GlideUrl, InputStream> {
  public static final Option<Integer> TIMEOUT_OPTION =
      Option.of("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);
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
      ModelCache.ModelKey key = ModelCache.ModelKey.get(model, 0, 0);
      Object cachedObject = cache.lruCache.get(key);
      // Return the lookup key to the pool.
      synchronized (ModelCache.ModelKey.KEY_QUEUE) {
        ModelCache.ModelKey.KEY_QUEUE.offer(key);
      }
      GlideUrl cached = (GlideUrl) cachedObject;
      if (cached == null) {
        // A fresh key is taken because the lookup key is already back in the pool and may be
        // reused elsewhere.
        ModelCache.ModelKey putKey = ModelCache.ModelKey.get(model, 0, 0);
        cache.lruCache.put(putKey, url);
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
