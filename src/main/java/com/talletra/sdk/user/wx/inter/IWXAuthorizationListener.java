package com.talletra.sdk.user.wx.inter;

/**
 * 微信授权回调, code 1 已授权, 0 未授权
 */
public interface IWXAuthorizationListener {
    void authorizationResult(int code, String msg);
}
