/*
 * User adapter that forwards login, logout, extra-data submission and exit to the ChannelSdk
 * singleton. Its constructor starts SDK initialization and records the method names that initSDK
 * returns as supported.
 */
package com.belreza.sdk.mw;

import android.app.Activity;

import com.belreza.sdk.TempSDK;
import com.belreza.sdk.adapter.TempUserAdapter;
import com.belreza.sdk.bean.UserExtraData;

public class ChannelUser extends TempUserAdapter {

    public ChannelUser(Activity activity) {
        super(activity);

        this.channelSdk = ChannelSdk.getInstance();

        // Building this adapter is what starts initialization, so creating it again re-runs
        // initSDK and clears any pending login.
        setSupportedMethods(ChannelSdk.getInstance().initSDK(activity, TempSDK.getInstance().getSDKParams()));
    }

    @Override
    public void login() {
        ChannelSdk.getInstance().login();
    }

    @Override
    public void logout() {
        ChannelSdk.getInstance().logout();
    }

    @Override
    public boolean submitExtraData(UserExtraData userExtraData) {
        return ChannelSdk.getInstance().submitExtraData(userExtraData);
    }

    @Override
    public void exit() {
        ChannelSdk.getInstance().exit();
    }
}
