package com.belreza.sdk;

import android.app.Activity;

import com.belreza.sdk.bean.PayParams;
import com.belreza.sdk.bean.SDKParams;
import com.belreza.sdk.bean.UserExtraData;

/**
 * Base of a channel's SDK bridge. The order of SDKState matters: callers compare ordinals.
 */
public abstract class ChannelSdk {

    public enum SDKState {
        StateDefault, StateIniting, StateInited, StateLogin, StateLogined
    }

    protected SDKState state;

    /**
     * @return the method names the channel supports
     */
    public abstract String[] initSDK(Activity activity, SDKParams sdkParams);

    public abstract void parseSDKParams(SDKParams params);

    protected abstract void initSdk(Activity activity);

    public abstract void setAllSdkListenser();

    public abstract void login();

    public abstract void pay(PayParams payParams);

    public abstract void logout();

    public abstract void exit();

    public abstract boolean submitExtraData(UserExtraData userExtraData);

    public abstract String getOrderExtension();
}
