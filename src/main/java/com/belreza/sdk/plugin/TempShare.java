/*
 * Asks the plugin factory for the share plugin at init and keeps it as a plain Object. The only
 * result here is a log line saying whether the factory returned one.
 */
package com.belreza.sdk.plugin;

import com.belreza.sdk.PluginFactory;
import com.belreza.sdk.utils.LogUtils;

/**
 * Loads the share plugin when the channel configures one (type 4).
 */
public class TempShare {
    private static TempShare instance = null;
    private Object sharePlugin;

    private TempShare() {
    }

    public static TempShare getInstance() {
        if (instance == null) {
            instance = new TempShare();
        }
        return instance;
    }

    public void init() {
        sharePlugin = PluginFactory.getInstance().initPlugin(4);
        LogUtils.w("temp share plugin init " + ((sharePlugin != null) ? "success" : "fail"));
    }
}
