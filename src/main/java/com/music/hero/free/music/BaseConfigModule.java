package com.music.hero.free.music;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.LibraryGlideModule;

/**
 * The registerComponents method does nothing, so subclasses override only what they need.
 */
public abstract class BaseConfigModule extends LibraryGlideModule{

    /**
     * 在这里自定义底层配置
     */
    @Override
    public void registerComponents(Context context, Glide glide,Registry registry) {
    }

}
