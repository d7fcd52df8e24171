/*
 * Static entry points that the game calls, each forwarding to the ISdk singleton. Login, pay,
 * logout and the start, restart, pause, resume, new-intent and activity-result callbacks run only
 * when ISdk.isAllConfigReady() returns true, and are otherwise silently dropped. The other methods
 * forward without that check. appData's posted work must have finished and init parameters must
 * exist before the gated calls do anything.
 */
package com.talletra.sdk.gamecenter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.KeyEvent;

import com.talletra.sdk.common.interfaces.IExitListener;
import com.talletra.sdk.common.interfaces.IInitListener;
import com.talletra.sdk.common.utils.LogUtils;
import com.talletra.sdk.pay.bean.ChannelPayParam;
import com.talletra.sdk.pay.inter.PayCallBack;
import com.talletra.sdk.user.bean.ChannelSubmitParams;
import com.talletra.sdk.user.interfaces.ILoginListener;
import com.talletra.sdk.user.interfaces.ISwitchLoginListener;
import com.talletra.sdk.user.interfaces.TestPayListener;
import com.talletra.sdk.user.wx.inter.IWXAuthorizationListener;

/**
 * @Description SDK 对接类
 */
public class ChannelGameCenter {

    /**
     * 初始化SDK
     *
     * @param application application
     *
     */
    public static void appData(final Application application) {
        ISdk.getInstance().appData(application);
    }

    /**
     * 初始化SDK
     *
     * @param activity                 activity
     * @param initListener             初始化回调
     * @param switchLoginListener      切换账号监听
     * @param testPayListener          测试定额支付启动回调
     */
    public static void initSdk(
            @NonNull final Activity activity, IInitListener initListener, ISwitchLoginListener switchLoginListener, TestPayListener testPayListener) {
        // The null branch only shapes the log text; ISdk.initSdk reports a null activity to
        // initListener with code 0.
        LogUtils.w("ChannelGameCenter initSdk->", "activity:" + (activity == null ? "null" : activity.getClass().getName()));
        ISdk.getInstance().initSdk(activity, initListener, switchLoginListener, testPayListener);
    }

    public static void setDebug(boolean isDebug) {
        ISdk.getInstance().setDebug(isDebug);
    }

    /**
     * 登录
     */
    public static void login(ILoginListener loginListener) {
        // When the readiness check fails, loginListener is never invoked; the only trace is the
        // log written by isAllConfigReady.
        if (ISdk.getInstance().isAllConfigReady()) {
            ISdk.getInstance().login(loginListener);
        }
    }

    /**
     * 支付
     *
     * @param payParam    pay param
     * @param payCallBack pay call back
     */
    public static void pay(ChannelPayParam payParam, final PayCallBack payCallBack) {
        // As with login, payCallBack gets no result when the SDK is not ready.
        if (ISdk.getInstance().isAllConfigReady()) {
            ISdk.getInstance().pay(payParam, payCallBack);
        }
    }

    /**
     * 登出
     */
    public static void logout() {
        if (ISdk.getInstance().isAllConfigReady()) {
            ISdk.getInstance().logout();
        }
    }

    /**
     * 退出
     */
    public static void exit(IExitListener exitListener) {
        // Not gated, so the exit flow can run before initialisation has completed.
        ISdk.getInstance().exit(exitListener);
    }

    /**
     * 显示浮标
     */
    public static void showFloatButton() {
        ISdk.getInstance().showFloatButton();
    }

    /**
     * 隐藏该浮标 当切换到游戏页面时隐藏Sdk的浮标）
     */
    public static void hideFloatButton() {
        ISdk.getInstance().hideFloatButton();
    }

    /**
     * 分享
     */
    public static void share() {
    }

    /**
     * 实名认证
     */
    public static void identify() {
        ISdk.getInstance().identify();
    }

    /**
     * 提交用户信息）
     *
     * @param submitParams 用户数据对象
     */
    public static void submitExtraData(ChannelSubmitParams submitParams) {
        ISdk.getInstance().submitExtraData(submitParams);
    }

    /**
     * 获取当前Activity数量
     */
    public static int getActivityCount() {
        // Counts the activities held in SDKUtils' activity list, or returns 0 when that list is
        // null.
        return ISdk.getInstance().getActivityCount();
    }

    /**
     * 显示微信授权登录弹框
     */
    public static void showWeChatAuthorizationDialog(IWXAuthorizationListener wxAuthorizationListener) {
        ISdk.getInstance().showWeChatAuthorizationDialog(wxAuthorizationListener);
    }

    public static void onCreate() {
    }

    public static void onStart() {
        if (ISdk.getInstance().isAllConfigReady()) {
            ISdk.getInstance().onStart();
        }
    }

    public static void onPause() {
        if (ISdk.getInstance().isAllConfigReady()) {
            ISdk.getInstance().onPause();
        }
    }

    public static void onResume() {
        if (ISdk.getInstance().isAllConfigReady()) {
            ISdk.getInstance().onResume();
        }
    }

    public static void onNewIntent(Intent intent) {
        if (ISdk.getInstance().isAllConfigReady()) {
            ISdk.getInstance().onNewIntent(intent);
        }
    }

    /**
     * Unlike onStart and onResume, stop and destroy are forwarded even when the configuration is
     * not ready.
     */
    public static void onStop() {
        ISdk.getInstance().onStop();
    }

    public static void onDestroy() {
        ISdk.getInstance().onDestroy();
    }

    public static void onRestart() {
        if (ISdk.getInstance().isAllConfigReady()) {
            ISdk.getInstance().onRestart();
        }
    }

    /**
     * 展示退出游戏对话框
     *
     * @param keyCode KeyEvent
     */
    public static boolean onKeyDown(int keyCode, IExitListener exitListener) {
        // Only KEYCODE_BACK is consumed. For example, back routes to exit(exitListener) and
        // returns true, while any other key returns false so the caller's activity handles it.
        boolean isPress = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exit(exitListener);
                isPress = true;
                break;
        }
        return isPress;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (ISdk.getInstance().isAllConfigReady()) {
            ISdk.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Not gated, so permission results reach the user center even before the readiness check
        // passes.
        ISdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
