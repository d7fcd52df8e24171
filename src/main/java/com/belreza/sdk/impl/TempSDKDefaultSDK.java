/*
 * Runs an Android game's channel login, logout, payment, role-data upload and exit flows, and
 * reports each outcome to TempSDK's callbacks. Login and pay open HWGameActivity with a URL taken
 * from TempSDK. Login completes when getLoginResult receives a JSON object holding openId, and
 * most later flows check for that value first. Server calls go through authRequest, which adds app
 * and time fields, sorts the keys, appends an MD5 sign, picks an endpoint from the "method" entry
 * and runs a RequestTask. The reply is parsed on the main thread. The activity, openId and
 * payParams live in one lazily created instance, so initSDK must run before any call that shows
 * UI.
 */
package com.belreza.sdk.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.belreza.sdk.TempSDK;
import com.belreza.sdk.bean.InitResult;
import com.belreza.sdk.bean.PayParams;
import com.belreza.sdk.bean.PayResult;
import com.belreza.sdk.bean.UserExtraData;
import com.belreza.sdk.helper.AlertDialogHelper;
import com.belreza.sdk.utils.DevelopInfoUtils;
import com.belreza.sdk.utils.HttpParamsUtils;
import com.belreza.sdk.utils.JsonUtils;
import com.belreza.sdk.utils.LogUtils;
import com.belreza.sdk.utils.ReqResult;
import com.belreza.sdk.utils.RequestParams;
import com.belreza.sdk.utils.RequestTask;
import com.belreza.sdk.view.CommonDialog;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the session state shared by every flow below, so callers reach it only through
 * getInstance.
 */
public class TempSDKDefaultSDK {
    private static TempSDKDefaultSDK instance;
    /**
     * Set only by getLoginResult. logout and pay refuse to run while it is null, and
     * submitExtraData refuses while it is empty.
     */
    private String openId;
    /**
     * Stored by pay and read later by insertPayKey and getPayResult, so those two depend on an
     * earlier pay call.
     */
    private PayParams payParams;
    private Activity activity;

    public static TempSDKDefaultSDK getInstance() {
        if (instance == null) {
            instance = new TempSDKDefaultSDK();
        }
        return instance;
    }

    /**
     * Keeps the activity that later toasts, dialogs and intents use. It then reports an InitResult
     * built with false at once, with no network call.
     */
    public void initSDK(Activity context) {
        this.activity = context;
        InitResult result = new InitResult(false);
        TempSDK.getInstance().onInitResult(result);
    }

    @SuppressLint("ShowToast")
    public void login() {
        // Without a configured loginURL the flow stops with a toast and opens nothing.
        if (TempSDK.getInstance().getURL("loginURL") == null) {
            Toast.makeText(activity, "找不到相关的地址", Toast.LENGTH_SHORT).show();
            return;
        }
        LogUtils.d("loginURL", TempSDK.getInstance().getURL("loginURL"));
        Intent intent = new Intent(activity, HWGameActivity.class);
        intent.putExtra("url", TempSDK.getInstance().getURL("loginURL"));
        // Request code 121 marks this launch when its result returns to the activity.
        activity.startActivityForResult(intent, 121);
    }

    public void logout() {
        if (this.openId == null) {
            Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show();
            return;
        }
        final CommonDialog dialog = new CommonDialog(this.activity).setTitleText("切换账号")
                .setContentText("需要切换么？").setCancelText("取消").setCancelClickListener(
                        new CommonDialog.OnMessageTipClickListener() {
                            @Override
                            public void onClick(CommonDialog dialog) {
                                dialog.dismissWithAnimation();
                            }
                        }
                ).setConfirmText("确定").setConfirmClickListener(new CommonDialog.OnMessageTipClickListener() {

                    public void onClick(CommonDialog dialog) {
                        dialog.dismissWithAnimation();
                        Map<String, String> data = new HashMap<>();
                        data.put("method", "logout");
                        data.put("openId", openId);
                        // The callback reports logout whatever errorCode is, so the game side ends
                        // the session even when the request fails.
                        authRequest(data, new RequestCallBack() {


                            @Override
                            public void onResult(int errorCode, JSONObject jsonObject) {
                                super.onResult(errorCode, jsonObject);
                                LogUtils.d("TempSDKDefaultSDK", "Logout interface");
                                TempSDK.getInstance().onResult(8, "CODE_LOGOUT_SUCCESS!");
                                TempSDK.getInstance().onLogout();
                            }
                        });
                    }
                });
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * A true result only means the upload was queued; the server reply is just logged.
     */
    public boolean submitExtraData(UserExtraData extraData) {
        if (TextUtils.isEmpty(this.openId)) {
            Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (extraData == null) {
            return false;
        }

        Map<String, String> data = setUserData(extraData);
        if (data == null) {
            return false;
        }
        authRequest(data, new RequestCallBack() {
            @Override
            public void onResult(int errorCode, JSONObject jsonObject) {
                LogUtils.d("TempSDKDefaultSDK", "Submit data Success!");
            }
        });
        return true;
    }

    public void exit() {
        // No login check is made here, so openId may be null when it is put into the exit request.
        AlertDialogHelper.exitDialog("提示(SDK)", new CommonDialog.OnMessageTipClickListener() {
            @Override
            public void onClick(CommonDialog dialog) {
                dialog.dismissWithAnimation();
                Map<String, String> data = new HashMap<>();
                data.put("method", "exit");
                data.put("openId", openId);
                authRequest(data, new RequestCallBack() {
                    @Override
                    public void onResult(int errorCode, JSONObject jsonObject) {
                        super.onResult(errorCode, jsonObject);
                        LogUtils.d("exit result", "errorCode:" + errorCode, "result:" + jsonObject);
                        // Exit is reported to TempSDK whatever errorCode the request returned.
                        TempSDK.getInstance().onResult(33, "CODE_EXIT_SUCCESS!");
                        TempSDK.getInstance().onExitResult();
                    }
                });
            }
        });
    }

    public void pay(PayParams payParams) {
        if (this.openId == null) {
            Toast.makeText(this.activity, "还没登陆，请先登陆", Toast.LENGTH_SHORT).show();
            return;
        } else if (payParams == null) {
            Toast.makeText(this.activity, "支付数据为空，请检查数据", Toast.LENGTH_SHORT).show();
            return;
        } else {
            this.payParams = payParams;
            Intent intent = new Intent(this.activity, HWGameActivity.class);
            intent.putExtra("url", TempSDK.getInstance().getURL("payURL"));
            // The integer product is read as hundredths: price 600 × buyNum 2 gives 1200, scale 2
            // gives 12.00, and stripping zeros yields "12". A product of 1250 yields "12.5".
            String price = BigDecimal.valueOf(payParams.getPrice() * payParams.getBuyNum(), 2).stripTrailingZeros().toPlainString();
            intent.putExtra("price", price);
            intent.putExtra("subject", payParams.getProductDesc());
            intent.putExtra("account", payParams.getRoleName());
            // The activity is started without a request code, so the payment outcome has to arrive
            // through getPayResult.
            this.activity.startActivity(intent);
            return;
        }
    }

    /**
     * Input that is null or not JSON is dropped without calling callBack. If parsing throws
     * partway, the fields copied so far are still posted.
     */
    public void request(String params, RequestCallBack callBack) {
        if (params == null)
            return;
        if (JsonUtils.isJson(params)) {
            Map<String, String> data = new HashMap<>();
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(params);
                JsonUtils.jsonObjectInsertToMap(data, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            httpPost(data, callBack);
        }

    }

    public void httpPost(Map<String, String> data, final RequestCallBack callBack) {
        TempSDKDefaultSDK.RequestType requestType;
        // Only the exact method "pay" counts as a payment; any other value, including a missing
        // one, takes the login path.
        if ("pay".equals(data.get("method"))) {
            requestType = TempSDKDefaultSDK.RequestType.PAYREQUEST;
        } else {
            requestType = TempSDKDefaultSDK.RequestType.LOGINREQUEST;
        }

        if (requestType == TempSDKDefaultSDK.RequestType.PAYREQUEST) {
            // Adds the order fields from the stored payParams, which must have been set by an
            // earlier pay call.
            insertPayKey(data);
            LogUtils.d("虚拟渠道支付", data.toString());
        }

        authRequest(data, new RequestCallBack() {
            @Override
            public void onResult(int errorCode, JSONObject jsonObject) {
                super.onResult(errorCode, jsonObject);
                if (callBack != null) {
                    callBack.onResult(errorCode, jsonObject);
                }
            }
        });
    }

    /**
     * Signs and sends one request, then hands the parsed reply to callBack on the main thread.
     */
    private void authRequest(Map<String, String> data, final RequestCallBack callBack) {
        if (data == null)
            return;

        // The common fields go in before sorting, so the sign covers them too.
        this.insertGameKey(data);
        Map<String, String> map = JsonUtils.sortMapByKey(data);// 排序
        String signMd5 = JsonUtils.reqDataMD5(map);
        // The sign is added after the digest is taken, so it is not part of the signed data.
        map.put("sign", signMd5);
        String url = getFullUrl(map.get("method"));
        LogUtils.d("url:" + url, "params:" + map);
        RequestParams params = new RequestParams(map, url);
        RequestTask requestTask = new RequestTask(new ReqResult() {
            @Override
            public void requestResult(final String result) {
                LogUtils.w("result:" + result);
                // The task reports on its own thread, so parsing and the callback are moved to the
                // main thread, where they may touch UI.
                TempSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        parseAuthResult(result, callBack);
                    }
                });
            }
        });
        requestTask.execute(params);
    }


    /**
     * Appends the endpoint path for a known method. An empty or unknown method gets the bare
     * visualURL, and "exit" maps to "/Index/exitout".
     */
    private String getFullUrl(String method) {
        String url = TempSDK.getInstance().getURL("visualURL");
        if (TextUtils.isEmpty(method)) {
            return url;
        }
        if ("login".equals(method)) {
            url = url + "/Index/login";
        }
        if ("pay".equals(method)) {
            url = url + "/Index/pay";
        }
        if ("logout".equals(method)) {
            url = url + "/Index/logout";
        }
        if ("exit".equals(method)) {
            url = url + "/Index/exitout";
        }
        if ("submit".equals(method)) {
            url = url + "/Index/submit";
        }
        if ("verify".equals(method)) {
            url = url + "/Index/verify";
        }
        if ("checkInterface".equals(method)) {
            url = url + "/Index/checkInterface";
        }
        return url;
    }

    /**
     * Error code 0 means JsonUtils.resultMessage produced a JSON object. Code 1 covers a null body
     * or a failed parse.
     */
    public void parseAuthResult(String result, RequestCallBack callBack) {
        if (result == null) {
            callBack.onResult(1, null);
        } else {
            JSONObject jsonObject = JsonUtils.resultMessage(result);
            if (jsonObject != null && callBack != null) {
                callBack.onResult(0, jsonObject);
            } else {
                callBack.onResult(1, null);
            }
        }
    }

    /**
     * If jsonData is null or has no "msg", the exception is swallowed and the toast shows "null"
     * as the message.
     */
    public void showErrorMsg(int errorCode, JSONObject jsonData) {
        String result = null;
        try {
            result = jsonData.getString("msg");
        } catch (Exception ex) {
        }
        Toast.makeText(this.activity, "errorCode:" + errorCode + ", errorMessage:" + result, Toast.LENGTH_SHORT).show();
    }

    private Map<String, String> setUserData(UserExtraData extraData) {
        if (extraData == null) {
            return null;
        } else {
            Map<String, String> dataParams = new HashMap<>();
            dataParams.put("method", "submit");
            dataParams.put("accounts", this.openId);
            dataParams.put("roleName", extraData.getRoleName());
            dataParams.put("roleLevel", extraData.getRoleLevel());
            dataParams.put("serverID", String.valueOf(extraData.getServerID()));
            dataParams.put("vipLv", String.valueOf(extraData.getVipLv()));
            dataParams.put("moneyNum", String.valueOf(extraData.getMoneyNum()));
            dataParams.put("createTime", String.valueOf(extraData.getCreateTime()));
            String dataType = String.valueOf(extraData.getDataType());
            if (TextUtils.isEmpty(dataType)) {
                // This toast is only a warning; dataType is still sent.
                Toast.makeText(activity, "dateType呢", Toast.LENGTH_SHORT).show();
            }
            dataParams.put("dataType", dataType);
            LogUtils.d("TempSDKDefaultSDK", "上传角色数据----" + dataParams.toString());
            return dataParams;
        }
    }

    /**
     * A missing openId throws before any success is reported, and the outer catch reports code 5
     * instead.
     */
    public void getLoginResult(JSONObject jsonObject) {
        try {
            LogUtils.d("login information:" + jsonObject.toString());
            this.openId = jsonObject.getString("openId");
            String result = "openId=" + this.openId;
            TempSDK.getInstance().onResult(4, "SDK LOGIN SUCCESS!");
            TempSDK.getInstance().onLoginResult(result);

            Map<String, String> states = new HashMap<>();
            try {
                // InterfaceStatus is a JSON string nested inside the reply. If it is missing, the
                // inner catch skips the dialog and the login still counts as successful.
                JSONObject jObject = new JSONObject(jsonObject.getString("InterfaceStatus"));
                JsonUtils.jsonObjectInsertToMap(states, jObject);
                StringBuilder statesStr = new StringBuilder();
                Set<String> keys = states.keySet();
                for (String key : keys) {
                    // Each interface whose status is "0" gets listed. For {"login":"1","pay":"0"}
                    // the dialog reads "pay、" followed by the not-yet-integrated notice.
                    if (states.get(key).equals("0")) {
                        statesStr.append(key + "、");
                    }
                }
                if (statesStr.length() != 0) {
                    statesStr.append("这几个接口还没接入！");
                    TextView tv = new TextView(activity);
                    tv.setText(statesStr);
                    new AlertDialog.Builder(activity).setTitle("信息").setView(tv).setPositiveButton("确定", null).create().show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
            TempSDK.getInstance().onResult(5, "SDK LOGIN FAIL!");
        }
    }

    /**
     * A null reply reports code 11. Otherwise success is built from the stored payParams and the
     * reply's fields are not read. If payParams is null, the exception is caught and nothing is
     * reported.
     */
    public void getPayResult(JSONObject jsonObject) {
        if (jsonObject == null) {
            TempSDK.getInstance().onResult(11, "pay fail !");
            return;
        } else {
            try {
                PayResult payResult = new PayResult();
                payResult.setProductID(this.payParams.getProductId());
                payResult.setProductName(this.payParams.getProductName());
                payResult.setExtension(this.payParams.getOrderID());
                TempSDK.getInstance().onResult(10, "SDK PAY SUCCESS！");
                TempSDK.getInstance().onPayResult(payResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void insertGameKey(Map<String, String> data) {
        data.put("appId", "" + DevelopInfoUtils.getInstance().getAppID());
        // The timestamp is sent in whole seconds, not milliseconds.
        data.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        HttpParamsUtils.getSDKVersionParms(data);
    }

    public void insertPayKey(Map<String, String> data) {
        data.put("cpOrderId", payParams.getOrderID());
        data.put("openId", openId);
        // Unlike the price in pay, the amount is the raw product, so 600 × 2 is sent as "1200".
        data.put("amount", "" + payParams.getPrice() * payParams.getBuyNum());
        data.put("extension", payParams.getOrderID());
    }

    /**
     * Replaces any existing method with "checkInterface". The reply only reaches the base
     * RequestCallBack handler.
     */
    public void checkAllApi(Map<String, String> data) {
        data.put("method", "checkInterface");
        authRequest(data, new RequestCallBack() {
            @Override
            public void onResult(int errorCode, JSONObject jsonObject) {
                super.onResult(errorCode, jsonObject);
            }
        });
    }

    /**
     * Used only in httpPost to decide whether the payment fields are added.
     */
    enum RequestType {
        LOGINREQUEST, PAYREQUEST
    }
}
