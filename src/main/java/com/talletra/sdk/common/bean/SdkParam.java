/*
 * Wraps the manifest meta-data Bundle; toString prefixes it with SdkParam so it can be logged.
 */
package com.talletra.sdk.common.bean;

import android.os.Bundle;

/**
 * 渠道打包时写入 manifest meta-data 的初始化参数
 */
public class SdkParam {
    private final Bundle metaData;

    public SdkParam(Bundle metaData) {
        this.metaData = metaData;
    }

    @Override
    public String toString() {
        return "SdkParam" + metaData;
    }
}
