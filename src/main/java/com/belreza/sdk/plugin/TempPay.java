/*
 * Runs a payment in two steps. pay records the call for the integration check and posts the order
 * details, with the user's token, to the SDK server's order URL through HttpUtils.signedPost. In
 * the asynchronous answer it stores the returned orderID in the PayParams and hands them to the
 * pay plugin or to the default SDK. init must run before pay so the plugin field is set, and each
 * outcome of the order request is also reported to analytics as an order failure or success.
 */
package com.belreza.sdk.plugin;

import com.belreza.sdk.PluginFactory;
import com.belreza.sdk.TempSDK;
import com.belreza.sdk.bean.PayParams;
import com.belreza.sdk.bean.UToken;
import com.belreza.sdk.constant.TempConstants;
import com.belreza.sdk.impl.TempSDKDefaultSDK;
import com.belreza.sdk.inter.IPay;
import com.belreza.sdk.utils.HttpUtils;
import com.belreza.sdk.utils.JsonUtils;
import com.belreza.sdk.utils.LogUtils;
import com.belreza.sdk.utils.ReqResult;
import com.belreza.sdk.utils.TempAnalyticsUtils;
import com.belreza.sdk.utils.TempCheckUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Facade over the IPay plugin. Every payment first gets an order id from the SDK server; without
 * a pay plugin the built-in virtual channel pays.
 */
public class TempPay {
    private static TempPay instance = null;
    /**
     * Null until init, and also null when the factory finds no pay plugin; the order callback
     * reads it to choose the channel.
     */
    private IPay payPlugin;

    private TempPay() {
    }

    public static TempPay getInstance() {
        if (instance == null) {
            instance = new TempPay();
        }
        return instance;
    }

    public void init() {
        payPlugin = (IPay) PluginFactory.getInstance().initPlugin(IPay.PLUGIN_TYPE);
        LogUtils.w("temp pay plugin init " + ((payPlugin != null) ? "success" : "fail"));
    }

    /**
     * An order the server refuses is reported as a failed payment (11) and never reaches the
     * channel.
     */
    public void pay(final PayParams params) {
        TempCheckUtils.getInstance().setApiList("pay");
        TempAnalyticsUtils.reportFunInvoked(TempAnalyticsUtils.ADDATA_TYPE_SDKORDERAPI);
        UToken token = TempSDK.getInstance().getUToken();
        Map<String, String> map = new HashMap<String, String>();
        // Without a login the request is still built and sent, with uid 0 and an empty uToken.
        map.put("uid", "" + (token != null ? token.getUid() : 0));
        map.put("uToken", token != null ? token.getuToken() : "");
        // Each field is joined to an empty string, so a null getter value is sent as the text null
        // instead of throwing.
        map.put("price", "" + params.getPrice());
        map.put("buyNum", "" + params.getBuyNum());
        map.put("productId", "" + params.getProductId());
        map.put("productName", "" + params.getProductName());
        map.put("roleId", "" + params.getRoleId());
        map.put("roleName", "" + params.getRoleName());
        map.put("serverId", "" + params.getServerId());
        map.put("extension", "" + params.getExtension());
        HttpUtils.signedPost(TempSDK.getInstance().getURL(TempConstants.KEY_ORDER_URL), map, new ReqResult() {
            @Override
            public void requestResult(String result) {
                JSONObject data = JsonUtils.resultMessage(result);
                if (data == null) {
                    TempAnalyticsUtils.reportFunInvoked(TempAnalyticsUtils.ADDATA_TYPE_SDKORDERFAIL);
                    TempSDK.getInstance().onResult(11, "get order failed");
                    return;
                }
                TempAnalyticsUtils.reportFunInvoked(TempAnalyticsUtils.ADDATA_TYPE_SDKORDERSUC);
                // optString gives an empty string when the answer has no orderID, and the payment
                // goes on with that value.
                params.setOrderID(data.optString("orderID"));
                if (payPlugin != null) {
                    payPlugin.pay(params);
                } else {
                    TempSDKDefaultSDK.getInstance().pay(params);
                }
            }
        });
    }
}
