package com.talletra.sdk.common.bean;

import android.os.Bundle;

import com.talletra.sdk.common.constant.ChannelConstant;

/**
 * 渠道打包时写入 manifest meta-data 的初始化参数
 */
public class SdkParam {
    private final boolean moduleUser;
    private final boolean modulePay;
    private final int requestPermission;

    public SdkParam(Bundle metaData) {
        moduleUser = metaData.getBoolean("MODULE_USER", false);
        modulePay = metaData.getBoolean("MODULE_PAY", false);
        requestPermission = metaData.getInt(ChannelConstant.REQUEST_PERMISSION, 0);
    }

    public boolean isModuleUser() {
        return moduleUser;
    }

    public boolean isModulePay() {
        return modulePay;
    }

    public int getRequestPermission() {
        return requestPermission;
    }

    @Override
    public String toString() {
        return "SdkParam{moduleUser=" + moduleUser + ", modulePay=" + modulePay
                + ", requestPermission=" + requestPermission + "}";
    }
}
