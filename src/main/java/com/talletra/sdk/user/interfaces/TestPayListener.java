/*
 * A single no-argument callback, so it carries no result data to the listener.
 */
package com.talletra.sdk.user.interfaces;

/**
 * 测试定额支付回调
 */
public interface TestPayListener {
    void testPayBack();
}
