// Stand-in for the channel's billing service, which can't be had here: every order is answered
// unpaid, unless a test has called setPaidForTest(true).
package com.talletra.sdk.pay;

import android.app.Activity;
import android.util.Log;

import com.talletra.sdk.pay.bean.ChannelPayParam;
import com.talletra.sdk.pay.bean.ChannelPayResult;
import com.talletra.sdk.pay.inter.PayCallBack;

import java.util.ArrayList;
import java.util.List;

public class ChannelPayCenter {

    private static final String TAG = "channel pay stand-in";

    private static ChannelPayCenter instance;

    private static volatile boolean paidForTest = false;

    private Activity mActivity;

    private ChannelPayCenter() {
    }

    public static synchronized ChannelPayCenter getInstance() {
        if (instance == null) {
            instance = new ChannelPayCenter();
        }
        return instance;
    }

    /**
     * For tests only: whether the next orders are answered as paid.
     */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /**
     * The stand-in has no screens of its own to declare in the manifest.
     */
    public List<String> getPayCenterAllActivities() {
        return new ArrayList<>();
    }

    public void initPayCenter(Activity activity) {
        Log.i(TAG, "initPayCenter activity:" + (activity == null ? "null" : activity.getClass().getName()));
        mActivity = activity;
    }

    public void pay(ChannelPayParam payParam, PayCallBack payCallBack) {
        Log.i(TAG, "pay " + payParam);
        if (payCallBack == null) {
            return;
        }
        if (payParam == null) {
            payCallBack.onPayFail("stand-in billing: no pay param");
            return;
        }
        if (!paidForTest) {
            payCallBack.onPayFail("stand-in billing: order " + payParam.getCpOrderNo() + " unpaid");
            return;
        }
        payCallBack.onPaySuccess(new ChannelPayResult(1, "stand-in", payParam.getAmount(), payParam.getCpOrderNo()));
    }

    public void onResume() {
        Log.i(TAG, "onResume");
    }

    public void onPause() {
        Log.i(TAG, "onPause");
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy");
    }
}
