/*
 * Plugin contract with type number 9: it requests WX authorization and carries out a withdrawal,
 * and each reports back through a non-null listener.
 */
package com.belreza.sdk.inter;

import androidx.annotation.NonNull;

import com.belreza.sdk.bean.WithdrawBean;

public interface IWithdraw extends IPlugin {
    public static final int PLUGIN_TYPE = 9;

    void requestWXAuthorise(@NonNull IAuthorizationListener authorizationListener);

    void withdraw(WithdrawBean withdrawBean, @NonNull IWithdrawListener listener);
}
