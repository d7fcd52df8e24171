// Stand-in for the Tencent ad-tracking SDK's event helpers, which can't be had here: each call
// logs what it is given.
package com.qq.gdt.action;

import android.util.Log;

/**
 * The real SDK sends these user actions to Tencent's ad-tracking service; these stubs send nothing
 * and only write to Logcat.
 */
public class ActionUtils {

    public static void onRegister(String method, boolean isSuccess) {
        Log.i(GDTAction.TAG, "onRegister method:" + method + " success:" + isSuccess);
    }

    public static void onCreateRole(String roleName) {
        Log.i(GDTAction.TAG, "onCreateRole " + roleName);
    }

    public static void onLogin(String method, boolean isSuccess) {
        Log.i(GDTAction.TAG, "onLogin method:" + method + " success:" + isSuccess);
    }

    public static void onPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                  String paymentChannel, String currency, int value, boolean isSuccess) {
        Log.i(GDTAction.TAG, "onPurchase type:" + contentType + " name:" + contentName + " id:" + contentId
                + " number:" + contentNumber + " channel:" + paymentChannel + " currency:" + currency
                + " value:" + value + " success:" + isSuccess);
    }
}
