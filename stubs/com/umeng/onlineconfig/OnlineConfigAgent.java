// Stand-in for Umeng online config (a discontinued service no registry here serves). It reaches no
// server and holds no parameters unless a host or test sets them with setConfigParams; then
// updateOnlineConfig delivers them to the listener on the main thread, as a server answer would.
package com.umeng.onlineconfig;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class OnlineConfigAgent {
    private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();

    private final Map<String, String> params = new HashMap<>();
    private UmengOnlineConfigureListener listener;
    public boolean debugMode;

    public static OnlineConfigAgent getInstance() {
        return INSTANCE;
    }

    /** The parameter's value, or "" when it is not set (as the SDK answers). */
    public synchronized String getConfigParams(Context context, String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    /** Sets the parameters the next updateOnlineConfig delivers (null or empty clears them). */
    public synchronized void setConfigParams(Map<String, String> values) {
        params.clear();
        if (values != null) {
            params.putAll(values);
        }
    }

    public void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public void setOnlineConfigListener(UmengOnlineConfigureListener listener) {
        this.listener = listener;
    }

    public void updateOnlineConfig(Context context) {
        final JSONObject data;
        synchronized (this) {
            if (params.isEmpty()) {
                return;
            }
            data = new JSONObject(params);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDataReceived(data);
                }
            }
        });
    }
}
