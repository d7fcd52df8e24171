/*
 * Gives every ITempSDKListener callback an empty body, so a subclass that does not override one,
 * for example onPayResult, receives that event and does nothing with it.
 */
package com.belreza.sdk;

import com.belreza.sdk.bean.InitResult;
import com.belreza.sdk.bean.PayResult;
import com.belreza.sdk.bean.UToken;
import com.belreza.sdk.inter.ITempSDKListener;

/**
 * Adapter over ITempSDKListener; the game overrides only the callbacks it needs.
 */
public class TempSDKListener implements ITempSDKListener {

    @Override
    public void onResult(int code, String msg) {
    }

    @Override
    public void onInitResult(InitResult result) {
    }

    @Override
    public void onAuthResult(UToken authResult) {
    }

    @Override
    public void onPayResult(PayResult result) {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onExitResult() {
    }
}
