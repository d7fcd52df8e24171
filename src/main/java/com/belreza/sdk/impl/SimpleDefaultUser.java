package com.belreza.sdk.impl;

import android.app.Activity;

import com.belreza.sdk.bean.UserExtraData;
import com.belreza.sdk.inter.IUser;

import java.util.Arrays;
import java.util.List;

/**
 * User plugin used when the channel configures none: the built-in virtual channel.
 */
public class SimpleDefaultUser implements IUser {
    private static final List<String> SUPPORTED_METHODS = Arrays.asList("login", "logout", "submitExtraData", "exit");

    public SimpleDefaultUser(Activity activity) {
        TempSDKDefaultSDK.getInstance().initSDK(activity);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return SUPPORTED_METHODS.contains(methodName);
    }

    @Override
    public void login() {
        TempSDKDefaultSDK.getInstance().login();
    }

    @Override
    public void loginCustom(String customParams) {
    }

    @Override
    public void logout() {
        TempSDKDefaultSDK.getInstance().logout();
    }

    @Override
    public void switchLogin() {
    }

    @Override
    public boolean showAccountCenter() {
        return false;
    }

    @Override
    public void postGiftCode(String giftCode) {
    }

    @Override
    public boolean submitExtraData(UserExtraData extraData) {
        return TempSDKDefaultSDK.getInstance().submitExtraData(extraData);
    }

    @Override
    public void realNameRegister() {
    }

    @Override
    public void queryAntiAddiction() {
    }

    @Override
    public void exit() {
        TempSDKDefaultSDK.getInstance().exit();
    }
}
