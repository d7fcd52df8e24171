/*
 * Callbacks that report init, login, payment, logout and exit results to the game, plus a general
 * code and message.
 */
package com.belreza.sdk.inter;

import com.belreza.sdk.bean.InitResult;
import com.belreza.sdk.bean.PayResult;
import com.belreza.sdk.bean.UToken;

public interface ITempSDKListener {
    void onResult(int code, String msg);

    void onInitResult(InitResult result);

    void onAuthResult(UToken authResult);

    void onPayResult(PayResult result);

    void onLogout();

    void onExitResult();
}
