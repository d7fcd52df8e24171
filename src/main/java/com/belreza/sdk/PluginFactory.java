package com.belreza.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.belreza.sdk.bean.SDKParams;
import com.belreza.sdk.utils.LogUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Reads the developer config and the plug-in config from assets, and builds the plug-ins.
 */
public class PluginFactory {
    private static final String DEVELOPER_CONFIG = "yqfm_developer_config.properties";
    /**
     * One line per plug-in: type=class name, for example 1=com.belreza.sdk.mw.ChannelUser.
     */
    private static final String PLUGIN_CONFIG = "yqfm_plugin_config.properties";

    private static PluginFactory instance;
    private Map<Integer, String> supportedPlugins = new HashMap<Integer, String>();

    private PluginFactory() {
    }

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    /**
     * @return the developer config, or null when it can't be read
     */
    public SDKParams getSDKParams(Context context) {
        Properties properties = loadAssetProperties(context, DEVELOPER_CONFIG);
        return properties == null ? null : new SDKParams(properties);
    }

    public void loadPluginInfo(Context context) {
        supportedPlugins.clear();
        Properties properties = loadAssetProperties(context, PLUGIN_CONFIG);
        if (properties == null) {
            return;
        }
        for (String type : properties.stringPropertyNames()) {
            supportedPlugins.put(Integer.parseInt(type.trim()), properties.getProperty(type).trim());
        }
        LogUtils.w("plugin config", supportedPlugins);
    }

    /**
     * The application's meta-data; an empty Bundle when it has none.
     */
    public Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new Bundle();
    }

    /**
     * Builds the plug-in configured for type with the SDK's activity, or returns null when none is
     * configured or it can't be built.
     */
    public Object initPlugin(int type) {
        String className = supportedPlugins.get(type);
        if (className == null) {
            LogUtils.w("no plugin configured for type " + type);
            return null;
        }
        try {
            return Class.forName(className).getDeclaredConstructor(Activity.class).newInstance(TempSDK.getInstance().getContext());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private Properties loadAssetProperties(Context context, String fileName) {
        try (Reader reader = new InputStreamReader(context.getAssets().open(fileName), StandardCharsets.UTF_8)) {
            Properties properties = new Properties();
            properties.load(reader);
            return properties;
        } catch (IOException e) {
            LogUtils.e("can't read " + fileName, e);
            return null;
        }
    }
}
