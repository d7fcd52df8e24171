// Stand-in for the channel's config service, which can't be had here: it only logs the calls.
package com.talletra.sdk.common.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class AppConfigAdvUtil {

    private static final String TAG = "channel config stand-in";

    public static void getFunctionSwitch(Context context) {
        Log.i(TAG, "getFunctionSwitch " + (context == null ? "null" : context.getPackageName()));
    }

    public static void addLoadEnterApp(Activity activity) {
        Log.i(TAG, "addLoadEnterApp " + (activity == null ? "null" : activity.getClass().getName()));
    }
}
