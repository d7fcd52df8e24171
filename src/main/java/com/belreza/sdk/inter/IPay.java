/*
 * Pay plugin contract; PLUGIN_TYPE 2 keys it in the plugin config.
 */
package com.belreza.sdk.inter;

import com.belreza.sdk.bean.PayParams;

public interface IPay extends IPlugin {
    public static final int PLUGIN_TYPE = 2;

    void pay(PayParams params);
}
