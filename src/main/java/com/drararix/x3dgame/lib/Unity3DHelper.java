package com.drararix.x3dgame.lib;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * Keeps the game activity for the helpers that need a place on disk.
 */
public class Unity3DHelper
{
    private static final String TAG = Unity3DHelper.class.getName();

    private static Context sContext = null;

    public static void init(Context context)
    {
        sContext = context;
    }

    /**
     * A writable cache directory of the game activity: the external cache directory when there is
     * one, else the internal one. It is created when missing. Returns null before init.
     */
    public static String getSdcardCachePath()
    {
        if (sContext == null) {
            Log.e(TAG, "getSdcardCachePath: not inited");
            return null;
        }
        File dir = sContext.getExternalCacheDir();
        if (dir == null) {
            dir = sContext.getCacheDir();
        }
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "getSdcardCachePath: cannot create " + dir);
        }
        return dir.getAbsolutePath();
    }

    /**
     * Drops the activity kept by init.
     */
    public static void releaseAssetsManager()
    {
        sContext = null;
    }
}
