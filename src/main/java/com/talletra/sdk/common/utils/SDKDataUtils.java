/*
 * Reads the application's manifest meta-data into ChannelConstant.appData and wraps it in
 * ChannelConstant.initParams.
 */
package com.talletra.sdk.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.talletra.sdk.common.bean.SdkParam;
import com.talletra.sdk.common.constant.ChannelConstant;

/**
 * 读取渠道打包时写入 manifest 的配置
 */
public final class SDKDataUtils {

    private SDKDataUtils() {
    }

    public static void initSDKData(Context context) {
        Bundle metaData = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (Exception e) {
            LogUtils.e("initSDKData", e);
        }
        // A failed lookup or absent meta-data leaves an empty Bundle, so appData is never null
        // after this call.
        ChannelConstant.appData = metaData != null ? metaData : new Bundle();
        ChannelConstant.initParams = new SdkParam(ChannelConstant.appData);
        // Logged only while logging is switched on in LogUtils.
        LogUtils.i("initSDKData", ChannelConstant.initParams);
    }
}
