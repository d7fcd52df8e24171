/*
 * Gives the game one static entry point: lifecycle, listener and init calls go to the TempSDK
 * singleton, account calls to TempUser, and payment to TempPay. Nothing is stored here, so every
 * call reads the singletons' current state, and the identity checks depend on whatever TempSDK
 * holds at the moment of the call.
 */
package com.belreza.sdk;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.belreza.sdk.bean.PayParams;
import com.belreza.sdk.bean.UserExtraData;
import com.belreza.sdk.identify.IdentifyInfo;
import com.belreza.sdk.inter.ITempSDKListener;
import com.belreza.sdk.plugin.TempPay;
import com.belreza.sdk.plugin.TempUser;

/**
 * Static facade the game calls. Each call is handed to TempSDK or to the plugin that does the work.
 */
public class TempGameCenter {

    public static void setSDKListener(ITempSDKListener listener) {
        TempSDK.getInstance().setSDKListener(listener);
    }

    public static void init(Activity activity) {
        TempSDK.getInstance().init(activity);
    }

    public static void onCreate() {
        TempSDK.getInstance().onCreate();
    }

    public static void onStart() {
        TempSDK.getInstance().onStart();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        TempSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        TempSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * login, logout, submitExtraData and exit go through TempUser rather than TempSDK.
     */
    public static void login() {
        TempUser.getInstance().login();
    }

    public static void logout() {
        TempUser.getInstance().logout();
    }

    public static void submitExtraData(UserExtraData extraData) {
        TempUser.getInstance().submitExtraData(extraData);
    }

    /**
     * Gets an order id from the server first, then pays through the pay plugin.
     */
    public static void orderAndPay(PayParams params) {
        // The order step lives inside TempPay; this method itself only hands params over.
        TempPay.getInstance().pay(params);
    }

    public static void exit() {
        TempUser.getInstance().exit();
    }

    /**
     * False until the identity record of the logged-in user has been fetched.
     */
    public static boolean isIdentify() {
        IdentifyInfo info = TempSDK.getInstance().getIdentifyInfo();
        return info != null && info.isIdentify();
    }

    /**
     * Uses the same null rule as isIdentify: with no identity record the user counts as not adult,
     * so age checks answer false until the record arrives.
     */
    public static boolean isAudlt() {
        IdentifyInfo info = TempSDK.getInstance().getIdentifyInfo();
        return info != null && info.isAdult();
    }

    /**
     * Both version values come from TempSDK; the code is an int and the name is text.
     */
    public static int getApkVersionCode() {
        return TempSDK.getInstance().getGameVersionCode();
    }

    public static String getApkVersionName() {
        return TempSDK.getInstance().getVersionName();
    }
}
