package com.music.hero.free.music;

import com.google.gson.reflect.TypeToken;
import com.music.hero.free.music.bean.HotSearchBean;

import java.util.List;

/**
 * 搜索页面热搜列表
 */
public class HotSearchListType extends TypeToken<List<HotSearchBean>> {
}
