/*
 * Finishes every activity tracked by SDKUtils that is not already finishing.
 */
package com.talletra.sdk.common.utils;

import android.app.Activity;

/**
 * Activity 工具
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static void finishAllActivities() {
        // 列表是 CopyOnWriteArrayList, finish 时移除不影响遍历
        for (Activity activity : SDKUtils.getActivityList()) {
            // Skipping activities that are already finishing avoids calling finish on them twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
