/*
 * Asks the plugin factory for the push plugin at init and keeps it as a plain Object. Nothing else
 * here uses the stored plugin; the only visible result is a log line saying whether one was found.
 */
package com.belreza.sdk.plugin;

import com.belreza.sdk.PluginFactory;
import com.belreza.sdk.utils.LogUtils;

/**
 * Loads the push plugin when the channel configures one (type 3).
 */
public class TempPush {
    private static TempPush instance = null;
    private Object pushPlugin;

    private TempPush() {
    }

    public static TempPush getInstance() {
        if (instance == null) {
            instance = new TempPush();
        }
        return instance;
    }

    public void init() {
        pushPlugin = PluginFactory.getInstance().initPlugin(3);
        LogUtils.w("temp push plugin init " + ((pushPlugin != null) ? "success" : "fail"));
    }
}
