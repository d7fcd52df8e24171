package com.belreza.sdk;

import android.app.Application;

import com.gz.sdk.channel.ChannelManager;

public class SDKTools {

    /**
     * The application meta-data value under key as text, or null when there is none.
     */
    public static String getMetaData(Application application, String key) {
        Object value = PluginFactory.getInstance().getMetaData(application).get(key);
        return value == null ? null : String.valueOf(value);
    }

    /**
     * The ad channel written into the package as a META-INF/&lt;prefix&gt;&lt;value&gt; entry.
     */
    public static String getAdChannel(Application application, String prefix) {
        return ChannelManager.getInstance().getDataFromMetaInf(prefix);
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
