/*
 * Writes log lines to Android's log under one fixed tag, at debug, info, warn or error priority.
 * Every call is dropped while the switch set through SDKUtils.initLog is off.
 */
package com.belreza.sdk.utils;

import android.util.Log;

/**
 * SDK log. Each call joins its arguments with spaces; an array argument is spread out.
 */
public final class LogUtils {
    private static final String TAG = "temp sdk ==> ";
    private static boolean logSwitch = true;

    static void setLogSwitch(boolean open) {
        logSwitch = open;
    }

    public static void d(Object... contents) {
        log(Log.DEBUG, contents);
    }

    public static void i(Object... contents) {
        log(Log.INFO, contents);
    }

    public static void w(Object... contents) {
        log(Log.WARN, contents);
    }

    public static void e(Object... contents) {
        log(Log.ERROR, contents);
    }

    private static void log(int priority, Object... contents) {
        if (!logSwitch) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Object content : contents) {
            // Each part gets a trailing space that trim removes at the end, so w("a", 1) logs "a
            // 1", and a nested Object[] prints as [x, y].
            sb.append(content instanceof Object[] ? java.util.Arrays.toString((Object[]) content) : String.valueOf(content)).append(' ');
        }
        Log.println(priority, TAG, sb.toString().trim());
    }
}
