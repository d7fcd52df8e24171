package com.talletra.sdk.user.interfaces;

import com.talletra.sdk.user.bean.ChannelLoginBean;

/**
 * 登录回调, resultCode 1 成功(loginBean 有值), 0 失败
 */
public interface ILoginListener {
    void loginListener(int resultCode, ChannelLoginBean loginBean);
}
