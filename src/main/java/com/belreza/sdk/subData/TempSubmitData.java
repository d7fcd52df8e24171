/*
 * Reports role events to the SDK's submit endpoint. submitData builds a parameter map from the
 * role data, the app and channel IDs and the current uToken. It signs the map and sends it on
 * AsyncTask's thread pool. The response comes back through ReqResult and is parsed on the main
 * thread by parseSubmitResult, which only logs. Exceptions thrown while building or starting the
 * request are caught and printed, so they do not reach callers.
 */
package com.belreza.sdk.subData;

import android.os.AsyncTask;

import com.belreza.sdk.TempSDK;
import com.belreza.sdk.bean.UToken;
import com.belreza.sdk.bean.UserExtraData;
import com.belreza.sdk.constant.TempConstants;
import com.belreza.sdk.utils.DevelopInfoUtils;
import com.belreza.sdk.utils.HttpParamsUtils;
import com.belreza.sdk.utils.JsonUtils;
import com.belreza.sdk.utils.LogUtils;
import com.belreza.sdk.utils.ReqResult;
import com.belreza.sdk.utils.RequestParams;
import com.belreza.sdk.utils.RequestTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TempSubmitData {


    public static void submitData(UserExtraData userExtraData) {


        try {
            Map<String, String> map = new HashMap<String, String>();

            //游戏ID
            map.put("appId", DevelopInfoUtils.getInstance().getAppID() + "");
            //渠道ID
            map.put("channelId", DevelopInfoUtils.getInstance().getCurrChannel() + "");
            //角色ID
            map.put("roleID", userExtraData.getRoleID());
            //角色名称
            map.put("roleName", userExtraData.getRoleName());
            //角色等级
            map.put("roleLevel", userExtraData.getRoleLevel());
            //服务器ID
            map.put("serverID", userExtraData.getServerID() + "");
            //服务器名
            map.put("serverName", userExtraData.getServerName());
            //角色创建时间最精确到秒
            map.put("createTime", String.valueOf(userExtraData.getCreateTime()));
            //VIP等级
            map.put("vipLevel", userExtraData.getVipLv() + "");
            //uToken有可能是null
            UToken uToken = TempSDK.getInstance().getUToken();
            // A missing token is sent as an empty string, so the key is always present when the
            // map is sorted and signed.
            map.put("uToken", uToken != null ? uToken.getuToken() : "");
            String action;
            // Data type codes map to actions: 2 createRole, 3 roleLogin, 4 roleUp, 5 logout, 6
            // vipUp. Any other value, for example 1, is reported as roleLogin.
            switch (userExtraData.getDataType()) {
                case 2:
                    action = "createRole";//创建角色
                    break;
                case 3:
                    action = "roleLogin";//角色登录游戏
                    break;
                case 4:
                    action = "roleUp";//角色升级
                    break;
                case 5:
                    action = "logout";//角色退出游戏
                    break;
                case 6:
                    action = "vipUp";//VIP升级
                    break;
                default:
                    action = "roleLogin";//角色登录游戏
                    break;
            }
            map.put("action", action);
            //时间戳（秒）
            map.put("time", String.valueOf(System.currentTimeMillis() / 1000));
            // The return value is ignored, so anything this adds must go into the map itself,
            // before sorting and signing.
            HttpParamsUtils.getSDKVersionParms(map);
            //按键排序后再签名
            map = JsonUtils.sortMapByKey(map);

            // The signature is computed over the sorted map and then added, so "sign" is not part
            // of the signed data.
            String sign = JsonUtils.reqDataMD5(map);
            map.put("sign", sign);
            //日志中不输出uToken
            Map<String, String> logMap = new HashMap<String, String>(map);
            logMap.remove("uToken");
            LogUtils.d("request params is :" + logMap.toString(),
                    "url:" + TempSDK.getInstance().getURL(TempConstants.KEY_SUBMIT_URL));
            RequestParams requestParams = new RequestParams(map, TempSDK.getInstance().getURL(TempConstants.KEY_SUBMIT_URL));
            RequestTask requestTask = new RequestTask(new ReqResult() {
                @Override
                public void requestResult(final String result) {

                    // The result arrives from the request task and is parsed on the main thread.
                    TempSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            parseSubmitResult(result);
                        }
                    });
                }
            });

            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestParams);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static void parseSubmitResult(String submitResult) {
        LogUtils.d("submit result", submitResult);
        // A null result is logged just above and otherwise ignored.
        if (submitResult == null) {
            return;
        }
        try {
            JSONObject jsonObj = new JSONObject(submitResult);
            int code = jsonObj.getInt("code");

            // Any non-zero code is logged as a failure with the code appended, and data is not
            // read.
            if (code != 0) {
                LogUtils.e("submitExtraData", "yqfm".toUpperCase() + "SDk SubmitExtraData is fail ！" + code);
                return;
            }
            String data = jsonObj.getString("data");

            // data is first read as a string, so a value that is not an object returns quietly
            // instead of making getJSONObject throw.
            if (!data.contains("{") || !data.contains("}")) {
                return;
            }

            JSONObject jsonData = jsonObj.getJSONObject("data");
            LogUtils.e("submitExtraData", "yqfm".toUpperCase() + "SDk SubmitExtraData is success ！" + jsonData.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
