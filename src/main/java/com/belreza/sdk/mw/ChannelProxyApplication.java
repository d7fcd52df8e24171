/*
 * Application-level hook for the channel. Only creation does any work: it loads the channel's app
 * data from the TempSDK application and logs whether ChannelConstant.appData ended up set.
 */
package com.belreza.sdk.mw;

import android.content.Context;
import android.content.res.Configuration;

import com.talletra.sdk.common.constant.ChannelConstant;
import com.talletra.sdk.gamecenter.ChannelGameCenter;
import com.belreza.sdk.TempSDK;
import com.belreza.sdk.inter.IApplicationListener;
import com.belreza.sdk.utils.LogUtils;

public class ChannelProxyApplication  implements IApplicationListener {

    @Override
    public void onProxyCreate() {//把初始化放到这里

        // The log line that follows shows " null" when appData is still null after this call,
        // which makes a failed load visible.
        ChannelGameCenter.appData(TempSDK.getInstance().getApplication());
        LogUtils.w("channel sdk data", ChannelConstant.appData != null ? ChannelConstant.appData : " null");
    }

    @Override
    public void onProxyAttachBaseContext(Context base) {

    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }

}
