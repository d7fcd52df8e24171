/*
 * Holds the analytics plugin that the plugin factory builds for IAnalytics.PLUGIN_TYPE and
 * forwards calls to it. init must run first; until it finds a plugin, isSupport returns false and
 * paySuccess does nothing.
 */
package com.belreza.sdk.plugin;

import com.belreza.sdk.PluginFactory;
import com.belreza.sdk.inter.IAnalytics;
import com.belreza.sdk.utils.LogUtils;

/**
 * Facade over the IAnalytics plugin; without one nothing is supported.
 */
public class TempAnalytics {
    private static TempAnalytics instance = null;
    /**
     * Null until init, and still null when the factory returns no plugin, which is why every
     * forwarding method checks it first.
     */
    private IAnalytics analyticsPlugin;

    private TempAnalytics() {
    }

    public static TempAnalytics getInstance() {
        if (instance == null) {
            instance = new TempAnalytics();
        }
        return instance;
    }

    public void init() {
        analyticsPlugin = (IAnalytics) PluginFactory.getInstance().initPlugin(IAnalytics.PLUGIN_TYPE);
        LogUtils.w("temp analytics plugin init " + ((analyticsPlugin != null) ? "success" : "fail"));
    }

    public boolean isSupport(String method) {
        return analyticsPlugin != null && analyticsPlugin.isSupportMethod(method);
    }

    public void paySuccess(String param) {
        if (analyticsPlugin != null) {
            analyticsPlugin.paySuccess(param);
        }
    }
}
