/*
 * Writes leveled log lines under one tag, and drops them all while the switch is off, which is the
 * default. Arguments are joined with spaces, and arrays print their contents.
 */
package com.talletra.sdk.common.utils;

import android.util.Log;

import java.util.Arrays;

/**
 * 渠道 SDK 日志, 由 SDKUtils.initLog / controlLog 控制开关
 */
public final class LogUtils {

    private static final String TAG = "channel sdk ==>";

    /**
     * volatile so that a switch flipped on one thread is seen by loggers on other threads.
     */
    private static volatile boolean logOn = false;

    private LogUtils() {
    }

    /**
     * Package-private, so only classes in this package, such as SDKUtils, can flip the switch.
     */
    static void setLogOn(boolean on) {
        logOn = on;
    }

    public static void d(Object... msgs) {
        if (logOn) {
            Log.d(TAG, join(msgs));
        }
    }

    public static void i(Object... msgs) {
        if (logOn) {
            Log.i(TAG, join(msgs));
        }
    }

    public static void w(Object... msgs) {
        if (logOn) {
            Log.w(TAG, join(msgs));
        }
    }

    public static void e(Object... msgs) {
        if (logOn) {
            Log.e(TAG, join(msgs));
        }
    }

    private static String join(Object... msgs) {
        // A null varargs array, as from d((Object[]) null), logs the word null.
        if (msgs == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (Object msg : msgs) {
            // Separates arguments with a space, so ("a", 1) becomes "a 1".
            if (sb.length() > 0) {
                sb.append(' ');
            }
            // 数组按内容打印
            sb.append(msg instanceof Object[] ? Arrays.deepToString((Object[]) msg) : String.valueOf(msg));
        }
        return sb.toString();
    }
}
