/*
 * Adapts a channel game-center SDK to the host's ChannelSdk contract through a lazily created
 * singleton. initSDK stores the activity and reads the version parameter. It then starts action
 * reporting, registers lifecycle forwarding and launches channel initialization after a 1000 ms
 * delay. The channel reports back through the listener methods here. These move the shared state
 * field and turn each outcome into a numeric TempSDK.onResult code plus a typed callback. A login
 * requested before initialization succeeds is remembered and replayed, and the bean saved at login
 * supplies the account fields for later payments.
 */
package com.belreza.sdk.mw;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;

import com.talletra.sdk.common.interfaces.IExitListener;
import com.talletra.sdk.common.interfaces.IInitListener;
import com.talletra.sdk.gamecenter.ChannelGameCenter;
import com.talletra.sdk.pay.bean.ChannelPayParam;
import com.talletra.sdk.pay.bean.ChannelPayResult;
import com.talletra.sdk.pay.inter.PayCallBack;
import com.talletra.sdk.user.bean.ChannelLoginBean;
import com.talletra.sdk.user.bean.ChannelSubmitParams;
import com.talletra.sdk.user.interfaces.ILoginListener;
import com.talletra.sdk.user.interfaces.ISwitchLoginListener;
import com.talletra.sdk.user.interfaces.TestPayListener;
import com.google.gson.Gson;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;
import com.belreza.sdk.TempSDK;
import com.belreza.sdk.bean.InitResult;
import com.belreza.sdk.bean.PayParams;
import com.belreza.sdk.bean.PayResult;
import com.belreza.sdk.bean.SDKParams;
import com.belreza.sdk.bean.UserExtraData;
import com.belreza.sdk.inter.IActivityCallback;
import com.belreza.sdk.utils.LogUtils;
import com.belreza.sdk.utils.NetworkUtils;
import com.belreza.sdk.utils.SDKUtils;

public class ChannelSdk extends com.belreza.sdk.ChannelSdk
        implements IExitListener, IInitListener, ILoginListener, ISwitchLoginListener, TestPayListener {

    /**
     * Parameter key made of the uppercased literal prefix joined to "_SDK_VERSION_NAME";
     * parseSDKParams looks it up in SDKParams.
     */
    private static final String ChannelSDK_VERSION_NAME = ("yqfm".toUpperCase() + "_SDK_VERSION_NAME");

    public static final String LOG_TAG = "channelmw sdk ==>";

    public static final String SDK_NAME = "channel";

    /**
     * The one shared instance, created on the first getInstance call; the private constructor
     * makes all callers share its state.
     */
    private static ChannelSdk instance;

    /**
     * Set when login() is called before initialization; initListener replays the login on success
     * and then clears the flag, and initSDK resets it.
     */
    private boolean hasLoginRequest = false;

    private Activity mActivity;

    private String mChannelSDKVersionName;

    /**
     * Bean from the last successful login; getChannelPayParam reads uid, user name and session id
     * from it and uses empty strings while it is null.
     */
    private ChannelLoginBean mChannelLoginBean;

    private ChannelSdk() {
        this.state = SDKState.StateDefault;
    }

    public static ChannelSdk getInstance() {
        // Double-checked locking: the outer test skips the lock once created, and the inner test
        // keeps two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (ChannelSdk.class) {
                if (instance == null) {
                    instance = new ChannelSdk();
                }
            }
        }

        return instance;
    }

    @Override
    public String[] initSDK(Activity activity, SDKParams sdkParams) {
        state = SDKState.StateIniting;
        // Clearing the flag here drops any login requested before a repeated initialization.
        hasLoginRequest = false;
        mActivity = activity;
        parseSDKParams(sdkParams);
        initSdk(activity);
        // Names of the supported methods; ChannelUser passes this array to setSupportedMethods.
        return new String[]{
                "login",
                "logout",
                "exit",
                "submitExtraData"
        };
    }

    @Override
    public void parseSDKParams(SDKParams params) {

        // Falls back to "1.0.0" when the key is absent; the value becomes platformVersion in the
        // login result string.
        mChannelSDKVersionName = params.contains(ChannelSDK_VERSION_NAME) ? params.getString(ChannelSDK_VERSION_NAME) : "1.0.0";
    }

    @Override
    protected void initSdk(Activity activity) {
        // Action reporting starts with the Constants values, and the logic channel is converted to
        // a String.
        GDTAction.init(activity, Constants.USER_ACTION_SET_ID, Constants.APP_SECRET_KEY, "" + TempSDK.getInstance().getLogicChannel());
        // Lifecycle forwarding is registered before the delayed channel init, so activity events
        // during the delay already reach ChannelGameCenter.
        setAllSdkListenser();
        // mActivity is read when the runnable runs, and because this object fills all three
        // listener arguments, the outcome comes back through initListener.
        SDKUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                ChannelGameCenter.initSdk(mActivity,ChannelSdk.this,ChannelSdk.this,ChannelSdk.this);
            }
        }, 1000);
    }

    @Override
    public void setAllSdkListenser() {
        TempSDK.getInstance().setActivityCallback(new IActivityCallback() {
            @Override
            public void onCreate() {
            }

            @Override
            public void onStart() {
                ChannelGameCenter.onStart();
            }

            @Override
            public void onRestart() {
                ChannelGameCenter.onRestart();
            }

            @Override
            public void onResume() {

                ChannelGameCenter.onResume();
                // A START_APP action is logged on every resume, not only at launch.
                GDTAction.logAction("START_APP");
                LogUtils.w("Activity个数：" + SDKUtils.getActivityList().size());
            }

            @Override
            public void onPause() {

                ChannelGameCenter.onPause();
            }

            @Override
            public void onStop() {
                ChannelGameCenter.onStop();
            }

            @Override
            public void onDestroy() {
                // Destroying the activity drops the SDK back to StateDefault, the same state a
                // failed init leaves.
                state = SDKState.StateDefault;
                ChannelGameCenter.onDestroy();
            }

            @Override
            public void onBackPressed() {

            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {

            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                ChannelGameCenter.onActivityResult(requestCode, resultCode, data);
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
                ChannelGameCenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }

            @Override
            public void onNewIntent(Intent intent) {
                ChannelGameCenter.onNewIntent(intent);
            }

            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                // The channel's return value is passed straight through, so the channel decides
                // whether the key event is consumed.
                return ChannelGameCenter.onKeyDown(keyCode, ChannelSdk.this);
            }
        });
    }

    @Override
    public void login() {
        // Every path needs network; when offline, checkNetWork has already reported code 0 and
        // nothing else happens.
        if (checkNetWork()) {
            // Any state ordered before StateInited counts as not initialized: the request is
            // stored and replayed by initListener instead of being sent.
            if (state.ordinal() < SDKState.StateInited.ordinal()) {
                Log.w(LOG_TAG, "channel sdk 还没有初始化成功");
                hasLoginRequest = true;

            } else {
                LogUtils.w("state:" + state);
                // StateLogin marks a request in flight; loginListener later moves it to
                // StateLogined or back to StateInited.
                state = SDKState.StateLogin;

                ChannelGameCenter.login(this);
            }
        }
    }

    @Override
    public void pay(final PayParams payParams) {

        if (checkNetWork()) {

            // Only a null payParams yields null here, and it is reported as pay failure code 11.
            ChannelPayParam channelPayParams = getChannelPayParam(payParams);
            if (channelPayParams == null) {
                TempSDK.getInstance().onResult(11, "支付参数不能为空");
                return;
            }
            LogUtils.w("ChannelMWSDK channelPayParams:", channelPayParams.toString());
            // The callback reports code 10 plus a PayResult on success, or code 11 on failure.
            ChannelGameCenter.pay(channelPayParams, new PayCallBack() {

                @Override
                public void onPaySuccess(ChannelPayResult channelPayResult) {
                    PayResult payResult = new PayResult();
                    payResult.setProductID(payParams.getProductId());
                    payResult.setProductName(payParams.getProductName());
                    Gson gson = new Gson();
                    // The extension carries the entire channel pay result serialized to JSON with
                    // Gson.
                    String extension = gson.toJson(channelPayResult);
                    payResult.setExtension(extension);

                    // The host callbacks come first (code 10, then onPayResult); the purchase
                    // record after them uses the channel's buy count, pay channel and amount with
                    // currency CNY.
                    TempSDK.getInstance().onResult(10, "channelsdk pay success");
                    TempSDK.getInstance().onPayResult(payResult);
                    //统计支付商品
                    ActionUtils.onPurchase(payParams.getProductName(),payParams.getProductDesc(),payParams.getProductId(), channelPayResult.getBuyNum(),
                            channelPayResult.getPayChannel(),"CNY", channelPayResult.getAmount(), true);

                }

                @Override
                public void onPayFail(String msg) {
                    LogUtils.w(msg);
                    TempSDK.getInstance().onResult(11, "channelsdk pay fail");
                }
            });
        }

    }

    @Override
    public void logout() {
        // Needs network; the logout confirmation arrives later through outlog.
        if (checkNetWork()) {

            ChannelGameCenter.logout();
        }
    }

    @Override
    public void exit() {
        // This object is passed as the exit listener, so the outcome arrives through ExitListener.
        ChannelGameCenter.exit(this);
    }

    @Override
    public boolean submitExtraData(UserExtraData userExtraData) {
        // Sends a newly constructed ChannelSubmitParams and returns false in every case.
        ChannelSubmitParams submitParams = new ChannelSubmitParams();
        ChannelGameCenter.submitExtraData(submitParams);
        return false;
    }

    @Override
    public String getOrderExtension() {
        return null;
    }


    @Override
    public void initListener(int resultCode, String msg) {
        LogUtils.w("init listener", "code:" + resultCode, "msg:" + msg);
        // Only code 1 (success) and code 0 (failure) are handled; any other code is only logged.
        switch (resultCode) {
            case 1://初始化成功

                // Success handling is posted to the main thread, so state becomes StateInited when
                // this runnable runs, not when the listener fires.
                TempSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(LOG_TAG, "channel sdk init success");
                        // The state must be StateInited before the replayed login below, or
                        // login() would defer the request again.
                        state = SDKState.StateInited;
                        //init success
                        InitResult initResult = new InitResult(false);
                        TempSDK.getInstance().onInitResult(initResult);
                        //callback
                        TempSDK.getInstance().onResult(1, "channel sdk init success");

                        // The flag is cleared after login() returns, so a pending request is
                        // replayed exactly once per successful init.
                        if (hasLoginRequest) {
                            LogUtils.w("重新调用登录方法");
                            login();
                            hasLoginRequest = false;
                        }
                    }
                });

                break;
            case 0://初始化失败
                Log.d(LOG_TAG, "channel sdk init fail");
                // Failure returns to StateDefault without onInitResult; a stored login request
                // stays set for a later successful init.
                this.state = SDKState.StateDefault;
                //callback
                TempSDK.getInstance().onResult(2, "channel sdk init fail");
                break;
        }
    }

    @Override
    public void outlog() {
        Log.d(LOG_TAG, "sdk logout success");
        // Logout keeps the SDK initialized, so login() can be called again right away.
        this.state = SDKState.StateInited;
        TempSDK.getInstance().onResult(8, "channel sdk logout success");
        TempSDK.getInstance().onLogout();
    }

    @Override
    public void switchLogin(int resultcode, ChannelLoginBean loginBean) {
        // Handled exactly like outlog: the result code and bean are ignored, and a logout with
        // code 8 is reported.
        Log.d(LOG_TAG, "sdk logout success");
        this.state = SDKState.StateInited;
        TempSDK.getInstance().onResult(8, "channel sdk logout success");
        TempSDK.getInstance().onLogout();
    }


    @Override
    public void loginListener(int resultCode, final ChannelLoginBean loginBean) {
        // Only codes 1 and 0 are handled; other codes change nothing.
        switch (resultCode) {
            case 1://登录成功
                state = SDKState.StateLogined;
                // Kept so that later payments take their uid, account and session id from this
                // login.
                mChannelLoginBean = loginBean;
                // Example: session id "abc" with no version parameter gives
                // "sessionId=abc&channelSVCode=1.0.0&platformVersion=1.0.0".
                String result = "sessionId=" +
                        loginBean.getSessionId() + "&channelSVCode=1.0.0&platformVersion=" + mChannelSDKVersionName;
                LogUtils.i("loginListener", "ChannelLoginBean:" + mChannelLoginBean.toString(), "result:" + result);
                // Code 4 comes before onLoginResult; afterwards the login method and the uid, as a
                // string, are recorded for action reporting.
                TempSDK.getInstance().onResult(4, "channel sdk login success");
                TempSDK.getInstance().onLoginResult(result);
                //登录统计
                ActionUtils.onLogin(loginBean.getMethod(), false);
                //统计用户
                GDTAction.setUserUniqueId(loginBean.getUid()+"");

                break;
            case 0://登录失败
                // Failure falls back to StateInited, so login can be retried at once.
                state = SDKState.StateInited;
                TempSDK.getInstance().onResult(5, "channel sdk login fail");
                break;

        }
    }

    @Override
    public void ExitListener(int resultCode) {
        // 0 reports exit failure as code 34; 1 resets the state to StateInited and reports code 33
        // and then onExitResult; other codes are ignored.
        switch (resultCode) {
            case 0:
                Log.w(LOG_TAG, "channel sdk exit failed");
                TempSDK.getInstance().onResult(34, "channel sdk exit failed");
                break;

            case 1:
                state = SDKState.StateInited;
                TempSDK.getInstance().onResult(33, "channel sdk exit success");
                TempSDK.getInstance().onExitResult();
                break;
        }
    }


    /**
     * Returns true when connected; otherwise it reports code 0 with a network-unavailable message
     * and returns false, so callers simply stop.
     */
    private boolean checkNetWork() {
        boolean result = false;

        if (NetworkUtils.isConnected()) {
            result = true;
        } else {
            TempSDK.getInstance().onResult(0, "当前网络不可用");
        }

        return result;
    }

    private ChannelPayParam getChannelPayParam(PayParams payInfo) {
        if (payInfo == null) {
            return null;
        }

        ChannelPayParam channelPayParam = new ChannelPayParam();
        // With no saved login bean, the uid, account and session id go out as empty strings.
        channelPayParam.setUid(mChannelLoginBean != null ? mChannelLoginBean.getUid() + "" : "");
        channelPayParam.setAccount(mChannelLoginBean != null ? mChannelLoginBean.getUserName() : "");
        channelPayParam.setSessionId(mChannelLoginBean != null ? mChannelLoginBean.getSessionId() : "");
        // The amount is unit price times quantity, e.g. price 6 with buy count 3 gives 18.
        channelPayParam.setAmount(payInfo.getPrice() * payInfo.getBuyNum());
        channelPayParam.setProductId(payInfo.getProductId());
        channelPayParam.setProductName(payInfo.getProductName());
        channelPayParam.setProductDesc(payInfo.getProductDesc());
        channelPayParam.setCpOrderNo(payInfo.getOrderID());
        channelPayParam.setRoleId(payInfo.getRoleId());
        channelPayParam.setRoleName(payInfo.getRoleName());
        channelPayParam.setServerId(payInfo.getServerId());

        return channelPayParam;
    }

    @Override
    public void testPayBack() {
        // Records a fixed sample purchase of one unit, amount 1, in CNY, which exercises action
        // reporting without a real payment.
        ActionUtils.onPurchase("测试装备","测试宝剑","测试大宝剑",1,"微信支付","CNY",1,true);
    }
}
