// Stand-in for Umeng online config (a discontinued service no registry here serves): told when the
// parameters arrive.
package com.umeng.onlineconfig;

import org.json.JSONObject;

public interface UmengOnlineConfigureListener {
    void onDataReceived(JSONObject data);
}
