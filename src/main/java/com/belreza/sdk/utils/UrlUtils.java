/*
 * Asks the SDK server for its service URLs with a signed POST that carries no parameters, and
 * passes the returned key-value pairs to TempSDK.setAddress from inside the request callback.
 */
package com.belreza.sdk.utils;

import com.belreza.sdk.TempSDK;
import com.belreza.sdk.constant.TempConstants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Fetches the service URLs from the SDK server; they then take precedence over the config's.
 */
public class UrlUtils {

    public void getAllUrls() {
        HttpUtils.signedPost(TempSDK.getInstance().getURL(TempConstants.KEY_URLS_URL), new HashMap<String, String>(), new ReqResult() {
            @Override
            public void requestResult(String result) {
                JSONObject data = JsonUtils.resultMessage(result);
                // A null result message means the request or its payload failed, so the current
                // addresses are kept unchanged.
                if (data == null) {
                    LogUtils.w("getAllUrls failed", result);
                    return;
                }
                Map<String, String> urls = new HashMap<String, String>();
                JsonUtils.jsonObjectInsertToMap(urls, data);
                TempSDK.getInstance().setAddress(urls);
            }
        });
    }
}
