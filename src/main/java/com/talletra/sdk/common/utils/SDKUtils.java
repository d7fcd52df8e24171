/*
 * Holds the Application and a live list of activities that have been created and not yet
 * destroyed, filled by lifecycle callbacks registered on that Application. The list is a
 * CopyOnWriteArrayList, so callers may iterate it while activities are added or removed. It also
 * switches LogUtils on or off.
 */
package com.talletra.sdk.common.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 保存 Application, 并跟踪当前存活的 Activity
 */
public final class SDKUtils {

    private static Application sApp;

    /**
     * Only activities created after init are tracked, since the callbacks are registered there.
     */
    private static final List<Activity> ACTIVITY_LIST = new CopyOnWriteArrayList<>();

    private static final Application.ActivityLifecycleCallbacks CALLBACKS = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // The contains check keeps an activity from being listed twice.
            if (!ACTIVITY_LIST.contains(activity)) {
                ACTIVITY_LIST.add(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ACTIVITY_LIST.remove(activity);
        }
    };

    private SDKUtils() {
    }

    /**
     * 重复调用只注册一次
     */
    public static void init(Application app) {
        // Null is ignored. A different app replaces the first, and the callbacks move to the new
        // app.
        if (app == null || sApp == app) {
            return;
        }
        if (sApp != null) {
            sApp.unregisterActivityLifecycleCallbacks(CALLBACKS);
        }
        sApp = app;
        app.registerActivityLifecycleCallbacks(CALLBACKS);
    }

    public static Application getApp() {
        return sApp;
    }

    /**
     * initLog logs its own setting, which only shows when it is turned on; controlLog switches
     * silently.
     */
    public static void initLog(boolean isLog) {
        LogUtils.setLogOn(isLog);
        LogUtils.i("initLog", isLog);
    }

    public static void controlLog(boolean isLog) {
        LogUtils.setLogOn(isLog);
    }

    public static List<Activity> getActivityList() {
        return ACTIVITY_LIST;
    }
}
