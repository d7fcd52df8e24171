/*
 * Asks the SDK server whether the game's version code needs an update and, when the answer has
 * isUpdate 0, clears TempSDK's isUpdate flag. The request is signed and sent by
 * HttpUtils.signedPost, and the answer arrives later through a ReqResult callback, so the flag
 * changes only after init has returned.
 */
package com.belreza.sdk.plugin;

import com.belreza.sdk.TempSDK;
import com.belreza.sdk.constant.TempConstants;
import com.belreza.sdk.utils.HttpUtils;
import com.belreza.sdk.utils.JsonUtils;
import com.belreza.sdk.utils.LogUtils;
import com.belreza.sdk.utils.ReqResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The update check. Login stays closed (TempSDK.isUpdate) until the server says this version needs
 * no update.
 */
public class TempDownload {
    private static TempDownload instance = null;

    private TempDownload() {
    }

    public static TempDownload getInstance() {
        if (instance == null) {
            instance = new TempDownload();
        }
        return instance;
    }

    public void init() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("versionCode", "" + TempSDK.getInstance().getGameVersionCode());
        HttpUtils.signedPost(TempSDK.getInstance().getURL(TempConstants.KEY_UPDATE_URL), params, new ReqResult() {
            @Override
            public void requestResult(String result) {
                JSONObject data = JsonUtils.resultMessage(result);
                // When resultMessage gives null, or isUpdate is absent (read as 1) or nonzero, the
                // flag is left as it was and the raw result is logged.
                if (data != null && data.optInt("isUpdate", 1) == 0) {
                    TempSDK.getInstance().isUpdate = false;
                } else {
                    LogUtils.w("update check", result);
                }
            }
        });
    }
}
