package com.belreza.sdk.mw;

import android.app.Activity;

import com.belreza.sdk.bean.PayParams;
import com.belreza.sdk.inter.IPay;

/**
 * Pay plugin of this channel: hands TempPay's ordered payment to the ChannelSdk singleton.
 */
public class ChannelPay implements IPay {

    public ChannelPay(Activity activity) {
    }

    @Override
    public void pay(PayParams params) {
        ChannelSdk.getInstance().pay(params);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return "pay".equals(methodName);
    }
}
