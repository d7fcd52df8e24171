/*
 * Defines event type names for reporting and the shared parameter block for analytics requests,
 * and keeps a once-per-app activation flag in SharedPreferences. reportFunInvoked consults that
 * flag only for the app-activation type; for every other type it returns without action.
 */
package com.belreza.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belreza.sdk.TempSDK;
import com.belreza.sdk.constant.TempConstants;

import java.util.Map;

/**
 * @describe : 标准数据上报工具类
 */

public class TempAnalyticsUtils {


    /**
     * Each SDK event name is the prefix YQFM followed by a suffix, e.g. YQFMSDK_LOGINSUC; the
     * channel events below carry no prefix.
     */
    public final static String ADDATA_TYPE_SDKAPPACTIV = "yqfm".toUpperCase() + "SDK_APPACTIV";
    public final static String ADDATA_TYPE_SDKSUBMIT = "yqfm".toUpperCase() + "SDK_SUBMIT";
    public final static String ADDATA_TYPE_SDKLOGINAPI = "yqfm".toUpperCase() + "SDK_LOGINAPI";
    public final static String ADDATA_TYPE_SDKLOGINSUC = "yqfm".toUpperCase() + "SDK_LOGINSUC";
    public final static String ADDATA_TYPE_SDKLOGINFAIL = "yqfm".toUpperCase() + "SDK_LOGINFAIL";
    public final static String ADDATA_TYPE_SDKORDERAPI = "yqfm".toUpperCase() + "SDK_ORDERAPI";
    public final static String ADDATA_TYPE_SDKORDERSUC = "yqfm".toUpperCase() + "SDK_ORDERSUC";
    public final static String ADDATA_TYPE_SDKORDERFAIL = "yqfm".toUpperCase() + "SDK_ORDERFAIL";

    /**
     * 渠道支付成功
     */
    public final static String ADDATA_TYPE_CHANNELPAYSUC = "CHANNEL_PAYSUC";
    /**
     * 渠道支付失败
     */
    public final static String ADDATA_TYPE_CHANNELPAYFAIL = "CHANNEL_PAYFAIL";
    /**
     * 渠道登录失败
     */
    public final static String ADDATA_TYPE_CHANNELLOGINFAIL = "CHANNEL_LOGINFAIL";


    /**
     * 上报
     *
     * @param adData_type 上报类型
     */
    public static void reportFunInvoked(String adData_type) {
        if (adData_type.equals(ADDATA_TYPE_SDKAPPACTIV)) {
            // readActivationRecord both checks and sets the flag, so the first activation call
            // writes it and returns false, and later calls return true.
            if (readActivationRecord()) {
                return;
            }
        }
    }


    /**
     * 获得ad公用参数
     */
    public static Map<String, String> getADBaseParams(Map<String, String> map) {
        try {

            // Values are written into the caller's map and that same map is returned; an exception
            // partway through leaves the keys put so far, and the exception is only printed.
            map.put("appID", "" + DevelopInfoUtils.getInstance().getAppID());
            map.put("channelID", "" + DevelopInfoUtils.getInstance().getCurrChannel());
            map.put("logicChannelID", "" + TempSDK.getInstance().getLogicChannel());
            map.put("imei", PhoneUtils.getPhoneIMEI(TempSDK.getInstance().getApplication()));
            map.put("mac", PhoneUtils.getPhoneMAC(TempSDK.getInstance().getApplication()));
            map.put("sdkVersionCode", DevelopInfoUtils.getInstance().getSDKVersionCode());
            map.put("sdkVersionName", DevelopInfoUtils.getInstance().getSDKVersionName());
            map.put("versionCode", "" + TempSDK.getInstance().getVersionCode());
            map.put("subID", "" + TempSDK.getInstance().getSubId());
            map.put("from", "yqfm".toUpperCase() + "SDK_CLIENT");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }


    /**
     * 激活记录，一个app只记录一次激活行为
     *
     * @return 之前是否已记录过激活
     */
    public static boolean readActivationRecord() {
        SharedPreferences sharedPreferences = TempSDK.getInstance()
                .getApplication().getSharedPreferences(TempConstants.SP_FILE_REPORT_FUNINVOKED, Context.MODE_PRIVATE);
        // The flag key is appid plus the configured app ID, e.g. appid0 before the config is
        // loaded, so each app ID gets its own record.
        boolean activationRecorded = sharedPreferences.getBoolean("appid" + DevelopInfoUtils.getInstance().getAppID(), false);
        if (!activationRecorded) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("appid" + DevelopInfoUtils.getInstance().getAppID(), true);
            // commit writes synchronously, so the flag is on disk before this returns.
            editor.commit();
        }
        return activationRecorded;
    }


}
