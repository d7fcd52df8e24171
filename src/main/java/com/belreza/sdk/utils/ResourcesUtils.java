package com.belreza.sdk.utils;

import android.app.Application;

/**
 * Resource ids looked up by name in the app's package; 0 when there is no such resource.
 */
public final class ResourcesUtils {

    public static int drawableId(String name) {
        return getId(name, "drawable");
    }

    public static int layoutId(String name) {
        return getId(name, "layout");
    }

    public static int stringId(String name) {
        return getId(name, "string");
    }

    public static int viewId(String name) {
        return getId(name, "id");
    }

    private static int getId(String name, String type) {
        Application app = SDKUtils.getApp();
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }
}
