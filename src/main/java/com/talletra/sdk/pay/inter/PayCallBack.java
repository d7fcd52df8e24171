/*
 * Receives a payment's outcome: a result object on success, a message on failure.
 */
package com.talletra.sdk.pay.inter;

import com.talletra.sdk.pay.bean.ChannelPayResult;

/**
 * 支付回调
 */
public interface PayCallBack {
    void onPaySuccess(ChannelPayResult channelPayResult);

    void onPayFail(String msg);
}
