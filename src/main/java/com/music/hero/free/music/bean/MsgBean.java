/*
 * Pairs a message string with a payload object of any type, both set by the constructor.
 */
package com.music.hero.free.music.bean;

public class MsgBean {

    public MsgBean(String msg, Object obj) {
        this.msg = msg;
        this.obj = obj;
    }

    public String msg;

    public Object obj;
}
