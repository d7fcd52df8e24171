/*
 * Sends a channel login result to the SDK server's auth URL as the signed parameter extension, and
 * always reports back to TempSDK.onAuthResult, whether the check worked or not.
 */
package com.belreza.sdk.verify;

import com.belreza.sdk.TempSDK;
import com.belreza.sdk.bean.UToken;
import com.belreza.sdk.constant.TempConstants;
import com.belreza.sdk.utils.HttpUtils;
import com.belreza.sdk.utils.JsonUtils;
import com.belreza.sdk.utils.ReqResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Has the SDK server check a channel login and answer the game's uid and token.
 */
public class TempVerify {

    /**
     * @param token the channel's login result, for example sessionId=...&amp;channelSVCode=...
     */
    public static void auth(String token) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("extension", token);
        HttpUtils.signedPost(TempSDK.getInstance().getURL(TempConstants.KEY_AUTH_URL), params, new ReqResult() {
            @Override
            public void requestResult(String result) {
                // The token gets setSuc(true), uid and uToken only when the result message parses;
                // otherwise it is passed on without any of them set.
                UToken uToken = new UToken();
                JSONObject data = JsonUtils.resultMessage(result);
                if (data != null) {
                    uToken.setSuc(true);
                    // optInt and optString do not throw on a missing key; they return defaults, so
                    // a success can still carry empty values.
                    uToken.setUid(data.optInt("uid"));
                    uToken.setuToken(data.optString("uToken"));
                }
                TempSDK.getInstance().onAuthResult(uToken);
            }
        });
    }
}
