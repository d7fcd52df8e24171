package com.belreza.sdk.impl;

import com.belreza.sdk.utils.LogUtils;

import org.json.JSONObject;

/**
 * Answer of a virtual-channel request: errorCode 0 with the server's data, or 1 with null.
 */
public class RequestCallBack {

    public void onResult(int errorCode, JSONObject jsonObject) {
        LogUtils.d("RequestCallBack", "errorCode:" + errorCode, "data:" + jsonObject);
    }
}
