// Stand-in for the channel's update service, which can't be had here: there is never an update,
// so the check reports init success straight away.
package com.talletra.sdk.common.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.talletra.sdk.common.interfaces.IInitListener;

public class DownLoadUIUtils {

    private static final String TAG = "channel update stand-in";

    private final Activity mActivity;
    private final IInitListener mInitListener;
    private final SharedPreferences mPreferences;
    private final String mApkUrl;

    public DownLoadUIUtils(Activity activity, IInitListener initListener, SharedPreferences preferences, String apkUrl) {
        mActivity = activity;
        mInitListener = initListener;
        mPreferences = preferences;
        mApkUrl = apkUrl;
    }

    public void CheckUpData() {
        Log.i(TAG, "CheckUpData apkUrl:" + mApkUrl + ": no update available");
        if (mInitListener != null) {
            mInitListener.initListener(1, "init success");
        }
    }
}
