package com.talletra.sdk.common.interfaces;

/**
 * 退出回调, resultCode 1 成功, 0 失败
 */
public interface IExitListener {
    void ExitListener(int resultCode);
}
