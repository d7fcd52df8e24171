/*
 * Fills outgoing HTTP parameter maps with the SDK version and common identity fields drawn from
 * DevelopInfoUtils, TempSDK and PhoneUtils, never replacing a value the caller already set, except
 * the imei entry.
 */
package com.belreza.sdk.utils;

import com.belreza.sdk.TempSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * @describe : 网络HTTP 请求参数工具类
 */

public class HttpParamsUtils {


    /**
     * 在 Map 中 put 入 参数名为：yqfm_version ，值为sdk版本名称  的参数键值对
     */
    public static void getSDKVersionParms(Map<String, String> params) {
        if (params == null) {
            LogUtils.e("getSDKVersionParms", "params is null");
        } else if (params.containsKey("yqfm_version")){
            LogUtils.e("getSDKVersionParms", "参数已经有yqfm_version了");
        } else {
            params.put("yqfm_version", DevelopInfoUtils.getInstance().getSDKVersion());
        }
    }


    /**
     * 常用参数
     */
    public static void getCommonParamDatas(Map<String, String> mapDatas) {

        if (mapDatas == null) {
            mapDatas = new HashMap<String, String>();
        }

        // Each key is filled only when absent, e.g. a caller's appId of 42 survives while a
        // missing one becomes the configured app ID.
        if (!mapDatas.containsKey("appId")) {
            mapDatas.put("appId", "" + DevelopInfoUtils.getInstance().getAppID());
        }
        if (!mapDatas.containsKey("channelId"))
            mapDatas.put("channelId", "" + DevelopInfoUtils.getInstance().getCurrChannel());

        if (!mapDatas.containsKey("logicChannelId"))
            mapDatas.put("logicChannelId", "" + TempSDK.getInstance().getLogicChannel());

        if (!mapDatas.containsKey("subId")) {
            mapDatas.put("subId", "" + TempSDK.getInstance().getSubId());
        }
        // Unlike the keys above, imei is written unconditionally; an empty or null IMEI falls back
        // to the OAID.
        String imei = PhoneUtils.getPhoneIMEI(TempSDK.getInstance().getContext());
        // 没有 IMEI 时用 OAID 代替
        if (imei != null && !imei.equals("")) {
            mapDatas.put("imei", imei);
        } else {
            mapDatas.put("imei", PhoneUtils.getPhoneOAID());
        }
    }
}
