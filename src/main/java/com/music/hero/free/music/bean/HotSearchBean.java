/*
 * Holds an id and a title as public fields, with no behavior.
 */
package com.music.hero.free.music.bean;

public class HotSearchBean {
    public String id;
    public String title;
}
