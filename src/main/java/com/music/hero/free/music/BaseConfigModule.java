package com.music.hero.free.music;

import android.content.Context;

/**
 * The configure method does nothing, so subclasses override only what they need.
 */
public abstract class BaseConfigModule implements ConfigModule{

    /**
     * 在这里自定义底层配置
     */
    @Override
    public void configure(Context context, ImageLoader builder,Settings2 registry) {
    }

}
