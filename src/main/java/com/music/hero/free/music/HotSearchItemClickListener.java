/*
 * Binds one adapter, bean and title at construction, so a plain View click can be forwarded to
 * adapter.listener.onHotSearchClick. The adapter's listener is read at click time, not when this
 * object is built.
 */
package com.music.hero.free.music;

import android.view.View;

import com.music.hero.free.music.bean.HotSearchBean;

/**
 * A hot-search cell's click, handed to the adapter's listener with the shown title.
 */
public class HotSearchItemClickListener implements View.OnClickListener {
    public final HotSearchAdapter adapter;
    public final HotSearchBean bean;
    public final String title;

    public HotSearchItemClickListener(HotSearchAdapter adapter, HotSearchBean bean, String title) {
        this.adapter = adapter;
        this.bean = bean;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onHotSearchClick(bean, title);
    }
}
