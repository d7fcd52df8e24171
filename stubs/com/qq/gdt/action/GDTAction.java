// Stand-in for the Tencent ad-tracking SDK, which can't be had here: each call logs what it is given.
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

public class GDTAction {

    static final String TAG = "GDTAction stand-in";

    public static void init(Context context, String userActionSetId, String appSecretKey, String channel) {
        Log.i(TAG, "init userActionSetId:" + userActionSetId + " appSecretKey:" + appSecretKey + " channel:" + channel);
    }

    public static void logAction(String actionType) {
        Log.i(TAG, "logAction " + actionType);
    }

    public static void setUserUniqueId(String userUniqueId) {
        Log.i(TAG, "setUserUniqueId " + userUniqueId);
    }
}
