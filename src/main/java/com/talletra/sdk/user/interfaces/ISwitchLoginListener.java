/*
 * Two callbacks: switchLogin passes a result code with account data; outlog takes no arguments.
 */
package com.talletra.sdk.user.interfaces;

import com.talletra.sdk.user.bean.ChannelLoginBean;

/**
 * 切换账号 / 登出回调
 */
public interface ISwitchLoginListener {
    void switchLogin(int resultcode, ChannelLoginBean loginBean);

    void outlog();
}
