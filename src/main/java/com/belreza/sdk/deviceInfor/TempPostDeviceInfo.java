/*
 * Collects ad base parameters, the common request parameters, screen size, device model and
 * Android release into one map. It then sends the map as a signed POST to the URL TempSDK keeps
 * under deviceURL, and only logs the reply.
 */
package com.belreza.sdk.deviceInfor;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;

import com.belreza.sdk.TempSDK;
import com.belreza.sdk.constant.TempConstants;
import com.belreza.sdk.utils.HttpParamsUtils;
import com.belreza.sdk.utils.HttpUtils;
import com.belreza.sdk.utils.LogUtils;
import com.belreza.sdk.utils.ReqResult;
import com.belreza.sdk.utils.TempAnalyticsUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the device and the game's ids to the SDK server once at init.
 */
public class TempPostDeviceInfo {
    private final Activity mActivity;

    public TempPostDeviceInfo(Activity activity) {
        mActivity = activity;
    }

    public void postToService() {
        Map<String, String> params = TempAnalyticsUtils.getADBaseParams(new HashMap<String, String>());
        HttpParamsUtils.getCommonParamDatas(params);
        DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
        // Width comes first in the activity's current orientation, for example 1080x2340 in
        // portrait.
        params.put("screen", metrics.widthPixels + "x" + metrics.heightPixels);
        params.put("model", Build.MODEL);
        params.put("osVersion", Build.VERSION.RELEASE);
        HttpUtils.signedPost(TempSDK.getInstance().getURL(TempConstants.KEY_DEVICE_URL), params, new ReqResult() {
            @Override
            public void requestResult(String result) {
                // There is no retry or error path here; whatever comes back is logged.
                LogUtils.d("post device info", result);
            }
        });
    }
}
