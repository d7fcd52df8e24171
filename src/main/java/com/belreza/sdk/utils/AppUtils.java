/*
 * Thin logging wrappers that register or remove an app-status listener, keyed by an owner object,
 * on the shared activity lifecycle from SDKUtils.
 */
package com.belreza.sdk.utils;

import androidx.annotation.NonNull;

public final class AppUtils {

    public static void registerAppStatusChangedListener(@NonNull final Object obj,
                                                        @NonNull final SDKUtils.OnAppStatusChangedListener listener) {
        // Removal takes only the owner object, so keep the same object to unregister this
        // listener.
        LogUtils.i("registerAppStatusChangedListener -> " + (obj != null ? obj.getClass().getName() : "null"));
        SDKUtils.getActivityLifecycle().addOnAppStatusChangedListener(obj, listener);
    }

    public static void unregisterAppStatusChangedListener(@NonNull final Object obj) {
        LogUtils.i("unregisterAppStatusChangedListener -> " + (obj != null ? obj.getClass().getName() : "null"));
        SDKUtils.getActivityLifecycle().removeOnAppStatusChangedListener(obj);
    }
}
