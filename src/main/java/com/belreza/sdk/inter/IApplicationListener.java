/*
 * Callbacks that mirror an Application's attachBaseContext, onCreate and onConfigurationChanged,
 * so that a proxy can forward them.
 */
package com.belreza.sdk.inter;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 等同于Application的回调接口
 */
public interface IApplicationListener {
    void onProxyAttachBaseContext(Context context);

    void onProxyCreate();

    void onProxyConfigurationChanged(Configuration newConfig);
}
