/*
 * Keeps one process-wide SDK object that connects an Android game to channel plugins and passes
 * their results back to the game. Startup runs in two phases. First, onAppAttachBaseContext loads
 * developer config, channel metadata and plugin info, and builds application listeners from class
 * names in the metadata. Later, init(Activity) may ask for permissions, then posts device info,
 * fetches URLs and initializes each listed plugin. Plugins report back through onInitResult,
 * onAuthResult, onPayResult, onLogout and onExitResult, which fan out to every registered
 * ITempSDKListener, while uid and tokenData hold the login state that checkWXAuthorization relies
 * on.
 */
package com.belreza.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.gz.sdk.channel.ChannelManager;
import com.belreza.sdk.antiaddiction.TempAntiAddiction;
import com.belreza.sdk.bean.InitResult;
import com.belreza.sdk.bean.PayResult;
import com.belreza.sdk.bean.SDKParams;
import com.belreza.sdk.bean.UToken;
import com.belreza.sdk.bean.WXWithdrawalSettingBean;
import com.belreza.sdk.constant.TempConstants;
import com.belreza.sdk.deviceInfor.TempPostDeviceInfo;
import com.belreza.sdk.helper.PermissionDialogHelper;
import com.belreza.sdk.helper.PermissionHelper;
import com.belreza.sdk.identify.IdentifyInfo;
import com.belreza.sdk.inter.IActivityCallback;
import com.belreza.sdk.inter.IApplicationListener;
import com.belreza.sdk.inter.IAuthorizationListener;
import com.belreza.sdk.inter.ITempSDKListener;
import com.belreza.sdk.permission.PermissionUtils;
import com.belreza.sdk.plugin.TempAnalytics;
import com.belreza.sdk.plugin.TempDownload;
import com.belreza.sdk.plugin.TempIdentify;
import com.belreza.sdk.plugin.TempPay;
import com.belreza.sdk.plugin.TempPermission;
import com.belreza.sdk.plugin.TempPush;
import com.belreza.sdk.plugin.TempShare;
import com.belreza.sdk.plugin.TempUser;
import com.belreza.sdk.plugin.TempWithdraw;
import com.belreza.sdk.utils.ActivityUtils;
import com.belreza.sdk.utils.DevelopInfoUtils;
import com.belreza.sdk.utils.LogUtils;
import com.belreza.sdk.utils.SDKUtils;
import com.belreza.sdk.utils.TempAnalyticsUtils;
import com.belreza.sdk.utils.TempCheckUtils;
import com.belreza.sdk.utils.UrlUtils;
import com.belreza.sdk.verify.TempVerify;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All fields below live for the whole process, because the only instance is held in a static field
 * and created on the first getInstance call.
 */
public class TempSDK {
    /**
     * Null until onAppAttachBaseContext fills it from PluginFactory; that method reads it right
     * afterwards to find the application class names.
     */
    private Bundle metaData;
    /**
     * Developer config parsed in onAppAttachBaseContext; getURL consults it when the address map
     * lacks a key.
     */
    private SDKParams developInfo;
    /**
     * Current login token, set by a successful onAuthResult or by setUserId and cleared by
     * onLogout; null means no login.
     */
    public UToken tokenData = null;
    private IdentifyInfo mIdentifyInfo = null;
    /**
     * Set at the start of init and used by onInitResult to log how long initialization took.
     */
    private long sdkInitStartTime = 0;
    /**
     * Cached withdrawal settings from setWXWithdrawalBean; while null, checkWXAuthorization always
     * defers to the withdraw plugin.
     */
    private WXWithdrawalSettingBean mWXWithdrawalSettingBean;
    /**
     * First source getURL checks; setAddress replaces the whole map, and getURL skips it if it is
     * set to null.
     */
    private Map<String, String> address = new HashMap<String, String>();
    private Application application;
    private static TempSDK instance;
    private Activity mActivity;
    private SharedPreferences preferences;
    /**
     * Bound to the main looper when the object is built, so runOnMainThread can post work there
     * from any thread.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * Dispatch follows registration order; setSDKListener rejects nulls and duplicates, and
     * nothing in this class ever removes an entry.
     */
    private List<ITempSDKListener> listeners = new ArrayList<ITempSDKListener>();
    /**
     * Filled by setActivityCallback; every lifecycle forwarder below walks this list in insertion
     * order.
     */
    private List<IActivityCallback> activityCallbacks = new ArrayList<>(1);
    /**
     * Rebuilt by each onAppAttachBaseContext call: it is cleared, then refilled with proxy
     * listeners first and the game listener last.
     */
    private List<IApplicationListener> applicationListeners = new ArrayList<>(2);
    public boolean isUpdate = true;
    public boolean isLogin = false;
    /**
     * Cached logic channel; 0 means either not read yet or absent, so a zero result is looked up
     * again on every call.
     */
    private int channel;
    /**
     * Cached ad channel, with the same zero-means-look-again rule as channel.
     */
    private int adchannel;
    /**
     * This is 0 until a successful onAuthResult and again after onLogout, and checkWXAuthorization
     * treats values of 0 or less as not logged in.
     */
    private int uid;

    private boolean logcat = false;

    /**
     * Used both as the only prefix handed to ChannelManager.init and as the lookup key in
     * getLogicChannel, so the two must stay the same.
     */
    public static final String LOGIC_CHANNEL_PREFIX = "yqfmchannel_";
    private static final String AD_PREFIX = "ad_";
    public InitResult initResult = null;
    /**
     * Metadata keys built by upper-casing the prefix, giving YQFM_APPLICATION_PROXY_NAME here and
     * YQFM_Game_Application below.
     */
    private static final String APP_PROXY_NAME = ("yqfm").toUpperCase() + "_APPLICATION_PROXY_NAME";
    private static final String APP_GAME_NAME = ("yqfm").toUpperCase() + "_Game_Application";

    /**
     * Starts true; setIsDenyEmulator can change it.
     */
    private boolean mIsDenyEmulator = true;
    /**
     * Package prepended to application class names that start with a dot.
     */
    private static final String DEFAULT_PKG_NAME = "com.belreza.sdk";

    private TempSDK() {
    }

    /**
     * Creates the instance lazily on the first call, without locking.
     */
    public static TempSDK getInstance() {
        if (instance == null) {
            instance = new TempSDK();
        }
        return instance;
    }

    /**
     * 打开Logcat调试
     *
     * @param isOpen
     */
    public void openLogcat(boolean isOpen) {
        logcat = isOpen;
    }

    /**
     * 获取yqfm_developer_config.properties中的配置信息
     *
     * @return
     */
    public SDKParams getSDKParams() {
        return developInfo;
    }

    /**
     * 获取渠道SDK的meta-data
     */
    public Bundle getMetaData() {
        return metaData;
    }

    public void setIdentifyInfo(IdentifyInfo identifyInfo) {
        this.mIdentifyInfo = identifyInfo;
    }

    public IdentifyInfo getIdentifyInfo() {
        return mIdentifyInfo;
    }

    /**
     * Reads the value stored under the prefix through ChannelManager and caches it.
     * Integer.valueOf throws NumberFormatException on non-numeric text, so "12" gives 12 but "abc"
     * throws.
     */
    public int getLogicChannel() {
        if (channel > 0) {
            return channel;
        }
        String chStr = ChannelManager.getInstance().getDataFromMetaInf(LOGIC_CHANNEL_PREFIX);
        if (!TextUtils.isEmpty(chStr)) {
            channel = Integer.valueOf(chStr);
        } else {
            channel = 0;
        }
        return channel;
    }

    public int getADChannel() {
        if (adchannel > 0) {
            return adchannel;
        }
        // Reads the application field directly rather than through getApplication, so
        // setApplication or getApplication must have run first.
        String adStr = SDKTools.getAdChannel(application, AD_PREFIX);
        LogUtils.d("TempSDK","adStr值："+adStr);
        if (!TextUtils.isEmpty(adStr)) {
            adchannel = Integer.valueOf(adStr);
        } else {
            adchannel = 0;
        }
        return adchannel;
    }

    /**
     * 获取游戏的推广号
     *
     * @return
     */
    public int getSubId() {
        // Manifest metadata "SubId"; a missing key gives 0, but text that is not an integer makes
        // parseInt throw.
        String subId = SDKTools.getMetaData(getInstance().getApplication(), "SubId");
        if (subId != null) {
            return Integer.parseInt(subId);
        } else {
            return 0;
        }
    }

    public boolean isAuth() {
        // Either source being non-null counts as auth enabled; onLoginResult uses this to decide
        // whether the login token goes to TempVerify.
        return (DevelopInfoUtils.getInstance().getAuthURL() != null || getURL(TempConstants.KEY_AUTH_URL) != null);
    }

    public String getURL(String urlTag) {
        // Sources are checked as address map, then developer config, then manifest metadata, and
        // the first source that has the key wins even if its value is null. For example, if
        // address maps the key to null, null is returned and developInfo is never consulted.
        if (address != null && address.containsKey(urlTag)) {
            return address.get(urlTag);
        } else if (developInfo != null && developInfo.contains(urlTag)) {
            return developInfo.getString(urlTag);
        } else if (SDKTools.getMetaData(getInstance().getApplication(), urlTag) != null) {
            return SDKTools.getMetaData(getInstance().getApplication(), urlTag);
        } else {
            return null;
        }
    }

    /**
     * 获取SDK版本号
     *
     * @return
     */
    public int getVersionCode() {
        // Returns the host package's versionCode, or 0 if the package lookup fails; it uses the
        // application field directly, so that field must already be set.
        PackageManager pm = application.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(application.getPackageName(), 0);
            return pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 获取游戏SDK版本号
     * 优先获取到通过获取通过配置过的
     *
     * @return
     */
    public int getGameVersionCode() {
        // A "GameVersionCode" metadata entry overrides the package versionCode; non-numeric
        // metadata makes parseInt throw instead of falling back.
        String gameVersionCode = SDKTools.getMetaData(getInstance().getApplication(), "GameVersionCode");
        if (gameVersionCode != null) {
            return Integer.parseInt(gameVersionCode);
        } else {
            PackageManager pm = application.getPackageManager();
            PackageInfo pi;
            try {
                pi = pm.getPackageInfo(application.getPackageName(), 0);
                return pi.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return 0;
            }
        }

    }

    /**
     * 获取游戏SDK版本名
     * 优先获取到通过获取通过配置过的
     */
    public String getVersionName() {
        // The "GameVersionName" metadata entry takes priority; "1.0.0" is returned only when the
        // package lookup itself fails.
        String gameVersionName = SDKTools.getMetaData(getInstance().getApplication(), "GameVersionName");
        if (gameVersionName != null) {
            return gameVersionName;
        } else {
            PackageManager pm = application.getPackageManager();
            PackageInfo pi;
            try {
                pi = pm.getPackageInfo(application.getPackageName(), 0);
                return pi.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return "1.0.0";
            }
        }

    }

    /**
     * 设置回调
     *
     * @param listener
     */
    public void setSDKListener(ITempSDKListener listener) {
        // Adds rather than replaces; every listener added here receives all later callbacks.
        if (!listeners.contains(listener) && listener != null) {
            listeners.add(listener);
        }
    }

    public void setActivityCallback(IActivityCallback callback) {
        if (!activityCallbacks.contains(callback) && callback != null) {
            activityCallbacks.add(callback);
        }
    }

    public void setAddress(Map<String, String> address) {
        // Keeps the caller's map object itself, so later changes the caller makes to that map show
        // up in getURL.
        this.address = address;
    }

    /**
     * Falls back to SDKUtils.getApp when nothing has been set; an exception there is printed and
     * null is returned.
     */
    public Application getApplication() {
        if (application == null) {
            try {
                application = SDKUtils.getApp();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return application;
    }

    public void setApplication(Application application) {
        // Once a non-null application is stored, later calls have no effect.
        if (this.application == null) {
            this.application = application;
        }
    }

    /**
     * 获取内存中的token信息
     *
     * @return 如果token为null，表示游戏没有登陆。
     */
    public UToken getUToken() {
        return tokenData;
    }

    /**
     * 游戏作为主application 需要手动调用
     * @param userId
     */
    public void setUserId(int userId){
        // Replaces tokenData with a new UToken that holds only the uid, and 0 leaves tokenData
        // unchanged. The uid field is not touched, so checkWXAuthorization still reports code 43
        // after this call alone.
        if (userId!=0){
            tokenData = new UToken();
            tokenData.setUid(userId);
        }
    }
    /**
     * Runs each listener's create step; the list is empty unless onAppAttachBaseContext has
     * already run.
     */
    private void onAppCreate(Application application){
        setApplication(application);
        for (IApplicationListener lis : applicationListeners) {
            lis.onProxyCreate();
        }
    }

    /**
     * Must run before appCreate and init. It loads config, channel and plugin data, builds the
     * listener list, and only then forwards attach to each listener.
     */
    public void onAppAttachBaseContext(Application application, Context base) {
        setApplication(application);
        // Clearing first stops a repeated attach from registering the same listeners twice.
        applicationListeners.clear();

        // 读取开发者信息
        developInfo = DevelopInfoUtils.getInstance().initDevelopInfo(base);

        // 初始化ChannelManager
        ChannelManager.getInstance().init(application, getChannelPrefixs());

        // 初始化工具类
        SDKUtils.init(application);
        // Logging is switched on only when the config's logcat value is exactly 1.
        SDKUtils.initLog(DevelopInfoUtils.getInstance().getLogcat() == 1);

        LogUtils.w("yqfm_developer_config.properties", developInfo != null ? developInfo.toString() : "");

        // 读取渠道中的插件信息
        PluginFactory.getInstance().loadPluginInfo(base);

        // 获取插件中metadata
        metaData = PluginFactory.getInstance().getMetaData(base);

        //检查权限
        TempCheckUtils.getInstance().checkPermission();

        // 检查渠道的activity是否注册
		TempCheckUtils.getInstance().checkActivitys();

        // 初始化的application部分
        if (metaData.containsKey(APP_PROXY_NAME)) {
            // The value is a comma-separated list of class names, and empty entries are skipped.
            // For example, "a.B,,.C" yields a.B and com.belreza.sdk.C.
            String[] proxyApps = metaData.getString(APP_PROXY_NAME).split(",");
            for (String proxy : proxyApps) {
                if (!TextUtils.isEmpty(proxy)) {
                    LogUtils.w("add a new application listener:" + proxy);
                    IApplicationListener listener = newApplicationInstance(application, proxy);
                    if (listener != null) {
                        applicationListeners.add(listener);
                    }
                }
            }
        }

        // Added after all proxies, so the game application listener receives each forwarded
        // lifecycle call last.
        if (metaData.containsKey(APP_GAME_NAME)) {
            String gameAppName = metaData.getString(APP_GAME_NAME);
            IApplicationListener listener = newApplicationInstance(application,gameAppName);
            if (listener!=null){
                LogUtils.w("add a game application listener:" + gameAppName);
                applicationListeners.add(listener);
            }
        }

        // Attach is forwarded in list order with the base context, not the application.
        for (IApplicationListener lis : applicationListeners) {
            lis.onProxyAttachBaseContext(base);
        }
    }


    /**
     * 获取渠道标识富的列表 每个前缀为一个
     *
     * @return 渠道标识符的前缀列表
     */
    private List<String> getChannelPrefixs() {
        // Returns a new one-element list on each call.
        List<String> prefixs = new ArrayList<String>();
        prefixs.add(LOGIC_CHANNEL_PREFIX);
        return prefixs;
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        // Forwards to the listeners in the order they were added; the application argument is not
        // used here.
        for (IApplicationListener lis : applicationListeners) {
            lis.onProxyConfigurationChanged(newConfig);
        }
    }


    /**
     * A name starting with "." is resolved against com.belreza.sdk. The class needs an accessible
     * no-arg constructor. A missing class or a failed instantiation returns null, and the caller
     * skips it.
     */
    private IApplicationListener newApplicationInstance(Application application, String proxyAppName) {
        if (proxyAppName == null || SDKTools.isNullOrEmpty(proxyAppName)) {
            return null;
        }
        String className = proxyAppName;
        if (proxyAppName.startsWith(".")) {
            className = DEFAULT_PKG_NAME + proxyAppName;
        }
        try {
            Class<?> clazz = Class.forName(className);
            // A class that does not implement IApplicationListener throws ClassCastException,
            // which none of these catch clauses handle, so it reaches onAppAttachBaseContext.
            return (IApplicationListener) clazz.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * SDK初始化
     *
     * @param context Context
     */
    public void init(final Activity context) {
        // Records the start time and the activity, and runs the game activity check on the calling
        // thread; the choice between asking for permissions and initializing happens later on the
        // main thread.
        sdkInitStartTime = System.currentTimeMillis();
        LogUtils.w("temp sdk start init");
        mActivity = context;
        startCheckGameActivity();
        // Because this posts, the body runs on a later pass of the main loop even when init is
        // called from the main thread.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                preferences = context.getSharedPreferences("sp_yqfm_config", Context.MODE_PRIVATE);
                // 读取配置文件里面的权限申请和闪屏标记
                int flag = DevelopInfoUtils.getInstance().getReqPermission();
                boolean isHasSplash = DevelopInfoUtils.getInstance().isHasSplash();
                // Only a config value of 1 with no splash screen asks for permissions here; any
                // other value, or a splash that already handled permissions, goes straight to
                // initSDK.
                if (flag == 1 && !isHasSplash) {
                    // 先申请临时权限
                    requestPermission(flag);
                } else {
                    Log.i("temp sdk ==> ", isHasSplash ? "已在闪屏界面申请权限了" : "渠道sdk 已有权限申请功能");
                    // 正常初始化步伐
                    initSDK();
                }
            }
        });
    }


    /**
     * Flag 1 checks the temporary permission set, other values check the full set; if nothing is
     * denied, initSDK runs immediately.
     */
    private void requestPermission(final int flag) {
        List<String> deniedPermissionList = null;
        if(flag == 1) {
            deniedPermissionList = PermissionUtils.getTempDeniedPermissions();
        }else{
            deniedPermissionList = PermissionUtils.getDeniedPermissions();
        }
        if (deniedPermissionList != null && deniedPermissionList.size() > 0) {
            if (deniedPermissionList.size() > 0) {
                // 申请临时权限 不够的话 显示关闭游戏的提示
                PermissionHelper.request(mActivity, new PermissionHelper.OnPermissionGrantedListener() {
                    @Override
                    public void onPermissionGranted() {
                        // 临时权限够了，就走 程序初始化部分
                        initSDK();
                    }
                }, new PermissionHelper.OnPermissionDeniedListener() {
                    @Override
                    public void onPermissionDenied(List<String> ls) {
                        // Any non-null list, even an empty one, goes to requestPermissionAgain;
                        // only a null list starts initSDK directly.
                        if (ls != null && ls.size() >= 0) {
                            // 如果临时权限未申请，或者拒绝掉临时权限，这个时候继续走 申请全部权限，如果申请到了，继续走业务逻辑。用户拒绝的话，系统申请的话框
                            // 如果第一次申请，会弹出系统的权限弹框提示，用户点击拒绝，则会有设置弹框提示
                            requestPermissionAgain(ls);
                        } else {
                            initSDK();
                        }
                    }
                }, deniedPermissionList.toArray(new String[deniedPermissionList.size()]));
            } else {
                initSDK();
            }
        } else {
            Log.i("temp sdk ==> ", "所有权限，用户已经授权，可以直接初始化sdk");
            initSDK();
        }
    }

    /**
     * Second and last round: a non-null denied list shows the close-game dialog, and initSDK is
     * not called on that path.
     */
    private void requestPermissionAgain(List<String> deniedPermissions) {
        PermissionHelper.requestAgain(mActivity, new PermissionHelper.OnPermissionGrantedListener() {
            @Override
            public void onPermissionGranted() {
                // 如果全部申请到了，则走 程序逻辑
                initSDK();
            }
        }, new PermissionHelper.OnPermissionDeniedListener() {
            @Override
            public void onPermissionDenied(List<String> permissions) {
                Log.w("temp sdk ==> ", "requestPermissionAgain -> onPermissionDenied");
                // As in the first round, an empty but non-null list still takes the dialog branch;
                // only null reaches initSDK.
                if (permissions != null && permissions.size() >= 0) {
                    Log.w("temp sdk ==> ", "再次申请权限，任然有被拒绝的权限，将显示关闭游戏的对话框");
                    // 如果任然有权限提示，则走拒绝权限的 提示框
                    PermissionDialogHelper.showCloseDialogRefusePermission(mActivity);
                } else {
                    Log.w("temp sdk ==> ", "被拒绝的权限为空，开始初始化SDK");
                    // 开始初始化SDK
                    initSDK();
                }
            }
        }, deniedPermissions.toArray(new String[deniedPermissions.size()]));
    }

    /**
     * With a splash configured, the user is sent to the game activity instead of initializing
     * here; without one, initSDK runs directly.
     */
    public void showWarningSystemDialogPermissionDialog(Activity activity) {
        LogUtils.w("isHasSplash:" + DevelopInfoUtils.getInstance().isHasSplash());
        if (DevelopInfoUtils.getInstance().isHasSplash()) {
            // 临时权限完成以后，跳转到游戏主Activity
            ActivityUtils.jumpGameActivity(activity);
        } else {
            initSDK();
        }
    }

    /**
     * 初始化SDK Temp
     */
    private void initSDK() {
        // Network work runs before plugin setup. Each step catches its own exceptions, so a
        // failure in one does not stop the other.
        netWorking();
        loadPlugin();
    }

    /**
     * Records "init" in TempCheckUtils before checking the activity; any exception is only
     * printed, so init always goes on.
     */
    private void startCheckGameActivity() {
        try {
            TempCheckUtils.getInstance().setApiList("init");
            // 检测gameActivity
            TempCheckUtils.getInstance().checkGameActivity(mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void netWorking() {
        try {
            // Both calls share one try block, so an exception while posting device info also skips
            // fetching the URLs.
            new TempPostDeviceInfo(mActivity).postToService();
            new UrlUtils().getAllUrls();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadPlugin() {
        try {
            LogUtils.i("start load channel plugin info");
            // Plugins start in this fixed order inside a single try block, so an exception from
            // one leaves every later plugin uninitialized.
            TempPush.getInstance().init();
            TempUser.getInstance().init();
            TempPay.getInstance().init();
            TempShare.getInstance().init();
            TempIdentify.getInstance().init();
            TempAnalytics.getInstance().init();
            TempDownload.getInstance().init();
            TempWithdraw.getInstance().init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void runOnMainThread(Runnable runnable) {
        // The handler is assigned when the object is built, so the activity branch is only a
        // fallback; neither branch runs the task inline.
        if (mainThreadHandler != null) {
            mainThreadHandler.post(runnable);
        } else if (mActivity != null) {
            mActivity.runOnUiThread(runnable);
        }
    }

    public Activity getContext() {
        return mActivity;
    }

    /**
     * Passes the generic code and message to every listener in registration order.
     */
    public void onResult(int code, String msg) {
        for (ITempSDKListener listener : listeners) {
            listener.onResult(code, msg);
        }
    }

    /**
     * The first call only stores its result and notifies nobody. Each later call logs the elapsed
     * time and forwards its own argument, not the stored one, to all listeners.
     */
    public void onInitResult(InitResult result) {
        if (initResult==null){
            initResult = result;
            return;
        }
        long sdkInitEndTime = System.currentTimeMillis();
        // Seconds and leftover milliseconds: a start at 1000 ms and an end at 3250 ms gives 2250
        // ms, logged as 2 seconds then 250.
        LogUtils.w("sdk 初始化 耗时", (sdkInitEndTime - sdkInitStartTime) / 1000 + "秒" + (sdkInitEndTime - sdkInitStartTime) % 1000);
        LogUtils.i("初始化回调");
        for (ITempSDKListener listener : listeners) {
            listener.onInitResult(result);
        }
    }

    /**
     * 登录回调
     */
    public void onLoginResult(String token) {
        // Without an auth URL this does nothing, and listeners hear nothing about the login here.
        if (isAuth()) {
            TempVerify.auth(token);
        }
    }


    /**
     * 注销回调
     */
    public void onLogout() {
        // Clears both login markers and stops the anti-addiction timer before notifying listeners,
        // so listeners already see the logged-out state.
        uid = 0;
        tokenData = null;
        TempAntiAddiction.getInstance().stopTimer();
        for (ITempSDKListener listener : listeners) {
            listener.onLogout();
        }
    }

    public void onAuthResult(UToken token) {
        // The token must be non-null, since isSuc is called on it. On success, uid and tokenData
        // are stored before the identity check and before listeners run. On failure, the earlier
        // login state is kept and only the failure event is reported; listeners receive the token
        // either way.
        if (token.isSuc()) {
            TempAnalyticsUtils.reportFunInvoked(TempAnalyticsUtils.ADDATA_TYPE_SDKLOGINSUC);
            uid = token.getUid();
            tokenData = token;
            LogUtils.i("UToken详情", "uid:" + token.getUid(), "uToken:" + token.getuToken());
            //检测是否实名认证
            TempIdentify.getInstance().getIdentifyInfo();
        } else {
            TempAnalyticsUtils.reportFunInvoked(TempAnalyticsUtils.ADDATA_TYPE_SDKLOGINFAIL);
        }
        for (ITempSDKListener listener : listeners) {
            listener.onAuthResult(token);
        }
    }

    public void onPayResult(PayResult result) {
        // The pay event is reported for every call, whatever the result says; a null result sends
        // an empty extension to analytics and null to listeners.
        TempAnalyticsUtils.reportFunInvoked("CHANNEL_PAYSUC");
        if (TempAnalytics.getInstance().isSupport("paySuccess")) {
            TempAnalytics.getInstance().paySuccess(result != null ? result.getExtension() : "");
        }
        for (ITempSDKListener listener : listeners) {
            listener.onPayResult(result);
        }
    }

    /**
     * If a listener throws, the remaining listeners are skipped, the user is sent to the home
     * screen, all activities are finished and the process exits. Exit also happens if this
     * fallback itself throws, for example when getContext returns null.
     */
    public void onExitResult() {
        try {
            for (ITempSDKListener listener : listeners) {
                listener.onExitResult();
            }
        } catch (Exception e) {
            try {
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                home.addCategory(Intent.CATEGORY_HOME);
                TempSDK.getInstance().getContext().startActivity(home);
                ActivityUtils.finishAllActivities();
                System.exit(0);
            } catch (Exception e1) {
                e1.printStackTrace();
                System.exit(0);
            }
        }
    }

    /**
     * Every lifecycle forwarder follows this pattern: record the call name with TempCheckUtils,
     * then notify the callbacks in registration order.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        TempCheckUtils.getInstance().setApiList("onActivityResult");
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    public void onBackPressed() {
        TempCheckUtils.getInstance().setApiList("onBackPressed");
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onBackPressed();
            }
        }

    }

    public void onCreate() {
        TempCheckUtils.getInstance().setApiList("onCreate");
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onCreate();
            }
        }
    }

    public void onStart() {
        TempCheckUtils.getInstance().setApiList("onStart");
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onStart();
            }
        }
    }

    public void onPause() {
        TempCheckUtils.getInstance().setApiList("onPause");
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onPause();
            }
        }
    }

    public void onResume() {
        TempCheckUtils.getInstance().setApiList("onResume");
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onResume();
            }
        }
    }

    public void onNewIntent(Intent newIntent) {
        TempCheckUtils.getInstance().setApiList("onNewIntent");
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onNewIntent(newIntent);
            }
        }
    }

    public void onStop() {
        TempCheckUtils.getInstance().setApiList("onStop");
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onStop();
            }
        }
    }

    /**
     * Callbacks stay registered after destroy, so events from a later activity still reach them.
     */
    public void onDestroy() {
        TempCheckUtils.getInstance().setApiList("onDestroy");
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onDestroy();
            }
        }
    }

    public void onRestart() {
        TempCheckUtils.getInstance().setApiList("onRestart");
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onRestart();
            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        TempCheckUtils.getInstance().setApiList("onConfigurationChanged");
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onConfigurationChanged(newConfig);
            }
        }
    }

    /**
     * The same arrays are passed to every callback, so a change one callback makes is visible to
     * the next.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        TempCheckUtils.getInstance().setApiList("onRequestPermissionsResult");
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @SuppressLint("NewApi")
    public void appCreate(final Application application) {
        if (application==null){
            Log.e("TempSDK >>>>>>> ","application 不能为空");
            return;
        }
        onAppCreate(application);
    }

    public void setIsDenyEmulator(int isDenyEmulator) {
        // Any nonzero value turns emulator denial on; only 0 turns it off.
        mIsDenyEmulator = isDenyEmulator != 0;
    }
    public boolean isDenyEmulator(){
        return mIsDenyEmulator;
    }
    public List<String> getChannelPermission() {
        LogUtils.w("channel need permissions",TempPermission.getInstance().channelNeedPermssion());
        return TempPermission.getInstance().channelNeedPermssion();
    }


    /**
     * Result code 43 means nobody is logged in, judged from uid, which a successful onAuthResult
     * sets and onLogout clears. Code 44 means the cached setting already reports isCash == 1. In that
     * case the QR code is also shown. Otherwise the check is delegated to the withdraw plugin.
     */
    public void checkWXAuthorization(@NonNull IAuthorizationListener authorizationListener) {
        // 如果重来没有登录
        if (uid<=0){
            authorizationListener.authorizationResult(43, "请先登录");
            return;
        }
        // 如果用户已经校验过微信允许公众号
        if (mWXWithdrawalSettingBean != null && mWXWithdrawalSettingBean.getIsCash() == 1) {
            authorizationListener.authorizationResult(44, null);
            // The result code is delivered first, and the QR code is posted to the main thread
            // afterwards. The runnable reads the settings field when it runs, so a
            // setWXWithdrawalBean call in between changes what is shown.
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    String imgUrl = mWXWithdrawalSettingBean.getIsCashArr().getImg();
                    String msg    = mWXWithdrawalSettingBean.getIsCashArr().getDesc();
                    TempWithdraw.getInstance().showPublicAccountQRCode(mActivity, imgUrl, msg);
                }
            });
        } else {
            // 通过渠道查询该用户是否允许该公众号
            TempWithdraw.getInstance().checkWXAuthorization(uid, authorizationListener);
        }
    }

    /**
     * 0 before any successful auth and after logout; setUserId does not change it.
     */
    public int getUid(){
        return uid;
    }

    /**
     * Replaces the cached settings; passing null makes checkWXAuthorization query the withdraw
     * plugin again.
     */
    public void setWXWithdrawalBean(WXWithdrawalSettingBean wxWithdrawalSettingBean) {
        this.mWXWithdrawalSettingBean = wxWithdrawalSettingBean;
    }

}
