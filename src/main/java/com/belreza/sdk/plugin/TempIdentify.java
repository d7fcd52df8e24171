/*
 * Loads the identity record of the logged-in user. init clears the record held by TempSDK.
 * getIdentifyInfo posts the user's uid and uToken, signed by HttpUtils.signedPost, and on an
 * answer with code 0 stores the parsed data in TempSDK. The store happens in the asynchronous
 * callback, so the record stays null until that answer arrives.
 */
package com.belreza.sdk.plugin;

import com.belreza.sdk.TempSDK;
import com.belreza.sdk.bean.UToken;
import com.belreza.sdk.constant.TempConstants;
import com.belreza.sdk.identify.IdentifyInfo;
import com.belreza.sdk.utils.HttpUtils;
import com.belreza.sdk.utils.LogUtils;
import com.belreza.sdk.utils.ReqResult;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Fetches the logged-in user's identity record from the SDK server.
 */
public class TempIdentify {
    private static TempIdentify instance = null;

    private TempIdentify() {
    }

    public static TempIdentify getInstance() {
        if (instance == null) {
            instance = new TempIdentify();
        }
        return instance;
    }

    /**
     * A new session starts with no record.
     */
    public void init() {
        TempSDK.getInstance().setIdentifyInfo(null);
    }

    public void getIdentifyInfo() {
        // Needs a logged-in user, because the token is read here without a null check.
        UToken token = TempSDK.getInstance().getUToken();
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", "" + token.getUid());
        params.put("uToken", token.getuToken());
        HttpUtils.signedPost(TempSDK.getInstance().getURL(TempConstants.KEY_IDENTIFY_URL), params, new ReqResult() {
            @Override
            public void requestResult(String result) {
                try {
                    JSONObject answer = new JSONObject(result);
                    // Any parse error, missing field or nonzero code falls through to the log line
                    // below and leaves the record unchanged.
                    if (answer.getInt("code") == 0) {
                        TempSDK.getInstance().setIdentifyInfo(new Gson().fromJson(answer.getString("data"), IdentifyInfo.class));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtils.w("no identify info", result);
            }
        });
    }
}
