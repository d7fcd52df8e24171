/*
 * Holds the Application and a main-thread Handler. Through one lifecycle callback object it tracks
 * the activities that are created and not yet destroyed, and whether any activity is started. init
 * must run first: it stores the app and registers the callbacks, and getApp returns null until
 * then. Listeners keyed by an owner object hear onForeground when the started count goes from 0 to
 * 1, and onBackground when it returns to 0.
 */
package com.belreza.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Keeps the application and the list of its live activities.
 */
public final class SDKUtils {
    private static Application sApp;
    private static final ActivityLifecycleImpl ACTIVITY_LIFECYCLE = new ActivityLifecycleImpl();
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    public static void init(Application app) {
        // Calling init again with the same Application does nothing, which keeps the callbacks
        // from being registered twice; a different app clears the list and registers the callbacks
        // on the new app.
        if (sApp == app) {
            return;
        }
        sApp = app;
        ACTIVITY_LIFECYCLE.mActivityList.clear();
        app.registerActivityLifecycleCallbacks(ACTIVITY_LIFECYCLE);
    }

    public static void initLog(boolean open) {
        LogUtils.setLogSwitch(open);
    }

    public static Application getApp() {
        return sApp;
    }

    public static List<Activity> getActivityList() {
        // Returns a copy, so callers can finish activities while iterating without touching the
        // tracked list.
        return new ArrayList<>(ACTIVITY_LIFECYCLE.mActivityList);
    }

    public static ActivityLifecycleImpl getActivityLifecycle() {
        return ACTIVITY_LIFECYCLE;
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        UI_HANDLER.postDelayed(runnable, delayMillis);
    }

    public interface OnAppStatusChangedListener {
        void onForeground();

        void onBackground();
    }

    public static class ActivityLifecycleImpl implements Application.ActivityLifecycleCallbacks {
        private final LinkedList<Activity> mActivityList = new LinkedList<>();
        private final Map<Object, OnAppStatusChangedListener> mStatusListenerMap = new HashMap<>();
        /**
         * Counts started minus stopped activities. When the user moves from one activity to
         * another, the new one starts before the old one stops, so the count goes 1, 2, 1 and no
         * background event fires in between.
         */
        private int mStartedCount = 0;

        public void addOnAppStatusChangedListener(Object object, OnAppStatusChangedListener listener) {
            // Holds one listener per key, so adding again with the same object replaces the
            // earlier listener.
            mStatusListenerMap.put(object, listener);
        }

        public void removeOnAppStatusChangedListener(Object object) {
            mStatusListenerMap.remove(object);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            mActivityList.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (++mStartedCount == 1) {
                // Listeners are copied first so that one can add or remove listeners inside its
                // callback without breaking the loop.
                for (OnAppStatusChangedListener listener : new ArrayList<>(mStatusListenerMap.values())) {
                    listener.onForeground();
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (--mStartedCount == 0) {
                for (OnAppStatusChangedListener listener : new ArrayList<>(mStatusListenerMap.values())) {
                    listener.onBackground();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            mActivityList.remove(activity);
        }
    }
}
