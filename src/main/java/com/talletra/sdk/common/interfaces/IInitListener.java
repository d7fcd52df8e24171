package com.talletra.sdk.common.interfaces;

/**
 * 初始化回调, resultCode 1 成功, 0 失败
 */
public interface IInitListener {
    void initListener(int resultCode, String msg);
}
