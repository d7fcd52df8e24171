// Stand-in for the outside com.gz channel helper, which can't be had here: it reads the channel
// marks packers write as empty `META-INF/<prefix><value>` entries into the app's own APK.
package com.gz.sdk.channel;

import android.app.Application;
import android.util.Log;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelManager {

    private static final String TAG = "ChannelManager stand-in";
    private static final String META_INF = "META-INF/";

    private static ChannelManager instance;

    private Application mApplication;
    private final Map<String, String> mCache = new HashMap<>();

    private ChannelManager() {
    }

    public static synchronized ChannelManager getInstance() {
        if (instance == null) {
            instance = new ChannelManager();
        }
        return instance;
    }

    public synchronized void init(Application application, List<String> prefixes) {
        mApplication = application;
        mCache.clear();
        if (prefixes != null) {
            for (String prefix : prefixes) {
                mCache.put(prefix, readFromApk(prefix));
            }
        }
    }

    /**
     * The value after the prefix, "" when there is no such entry or the APK can't be read.
     */
    public synchronized String getDataFromMetaInf(String prefix) {
        if (prefix == null) {
            return "";
        }
        String value = mCache.get(prefix);
        if (value == null) {
            value = readFromApk(prefix);
            mCache.put(prefix, value);
        }
        return value;
    }

    private String readFromApk(String prefix) {
        if (mApplication == null || mApplication.getApplicationInfo() == null) {
            return "";
        }
        String apk = mApplication.getApplicationInfo().sourceDir;
        if (apk == null) {
            return "";
        }
        String start = META_INF + prefix;
        try (ZipFile zip = new ZipFile(apk)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(start) && name.indexOf('/', start.length()) < 0) {
                    String value = name.substring(start.length());
                    Log.i(TAG, prefix + " -> " + value);
                    return value;
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "can't read " + apk + ": " + e);
        }
        return "";
    }
}
