/*
 * Fallback user plugin that forwards every call to the TempSDKDefaultSDK singleton; its
 * constructor names the supported methods and starts that virtual channel.
 */
package com.belreza.sdk.impl;

import android.app.Activity;

import com.belreza.sdk.adapter.TempUserAdapter;
import com.belreza.sdk.bean.UserExtraData;

/**
 * User plugin used when the channel configures none: the built-in virtual channel.
 */
public class SimpleDefaultUser extends TempUserAdapter {

    public SimpleDefaultUser(Activity activity) {
        super(activity);
        setSupportedMethods(new String[]{"login", "logout", "submitExtraData", "exit"});
        // Initialised in the constructor, so the virtual channel starts as soon as this plugin is
        // built.
        TempSDKDefaultSDK.getInstance().initSDK(activity);
    }

    @Override
    public void login() {
        TempSDKDefaultSDK.getInstance().login();
    }

    @Override
    public void logout() {
        TempSDKDefaultSDK.getInstance().logout();
    }

    @Override
    public boolean submitExtraData(UserExtraData extraData) {
        return TempSDKDefaultSDK.getInstance().submitExtraData(extraData);
    }

    @Override
    public void exit() {
        TempSDKDefaultSDK.getInstance().exit();
    }
}
