package com.talletra.sdk.common.constant;

import android.os.Bundle;

import com.talletra.sdk.common.bean.SdkParam;

/**
 * 渠道 SDK 常量与打包配置
 */
public class ChannelConstant {
    // application 的 manifest meta-data, 由 SDKDataUtils.initSDKData 填入
    public static Bundle appData;
    // 由 appData 生成的初始化参数
    public static SdkParam initParams;

    // meta-data 键 (int): 1 申请渠道 SDK 的权限, 2 申请全部未授予的危险权限
    public static final String REQUEST_PERMISSION = "REQUEST_PERMISSION";

    public static final String SHAREDPREFERENCES_CACHE_NAME = "channel_sdk_cache";
}
