/*
 * Singleton that holds the SDK state and drives a staged start-up. appData posts manifest and
 * module checks to the main thread and stores the result in isSDKManifestOK. initSdk(Activity,
 * ...) validates and stores the listeners and the activity, then may request runtime permissions;
 * any grant or denial outcome, other than a second refusal, leads to initSdk(), which initialises
 * the user centre, the pay centre and the download checker. A second refusal shows a dialog that
 * exits the process. Gameplay and lifecycle calls are forwarded to the user and pay centres.
 */
package com.talletra.sdk.gamecenter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.talletra.sdk.common.bean.SdkParam;
import com.talletra.sdk.common.constant.ChannelConstant;
import com.talletra.sdk.common.interfaces.IExitListener;
import com.talletra.sdk.common.interfaces.IInitListener;
import com.talletra.sdk.common.interfaces.ILifeCycle;
import com.talletra.sdk.common.utils.ActivityUtils;
import com.talletra.sdk.common.utils.AppConfigAdvUtil;
import com.talletra.sdk.common.utils.DownLoadUIUtils;
import com.talletra.sdk.common.utils.LogUtils;
import com.talletra.sdk.common.utils.PermissionUtils;
import com.talletra.sdk.common.utils.SDKCheckUtils;
import com.talletra.sdk.common.utils.SDKDataUtils;
import com.talletra.sdk.common.utils.SDKUtils;
import com.talletra.sdk.common.view.MessageTipAlertDialog;
import com.talletra.sdk.gamecenter.helper.PermissionHelper;
import com.talletra.sdk.pay.ChannelPayCenter;
import com.talletra.sdk.pay.bean.ChannelPayParam;
import com.talletra.sdk.pay.inter.PayCallBack;
import com.talletra.sdk.user.ChannelUserCenter;
import com.talletra.sdk.user.bean.ChannelSubmitParams;
import com.talletra.sdk.user.bean.ChannelUser;
import com.talletra.sdk.user.interfaces.ILoginListener;
import com.talletra.sdk.user.interfaces.ISwitchLoginListener;
import com.talletra.sdk.user.interfaces.TestPayListener;
import com.talletra.sdk.user.wx.inter.IWXAuthorizationListener;
import com.gz.utils.http.GzOkHttpClient;

import java.util.List;

/**
 * Describe 各种功能类的汇总类
 */
public class ISdk implements ILifeCycle {
    /**
     * Created lazily in getInstance and never reset.
     */
    private static ISdk instance;
    private Activity mActivity;
    private IInitListener mInitListener;
    private ISwitchLoginListener mSwitchLoginListener;
    private TestPayListener mTestPayListener;
    /**
     * Stays false until appData's posted runnable has run; while false, every gated facade call is
     * dropped.
     */
    private boolean isSDKManifestOK = false;
    private Handler mMainThreadHandler;
    /**
     * Set in the first initSdk stage, then handed to the user centre and the download checker in
     * initSdk().
     */
    SharedPreferences preferences;

    /**
     * Assigned only after initListener passes its null check, and read again in the second
     * initSdk() stage.
     */
    IInitListener mIInitListener;
    DownLoadUIUtils downLoadUI;

    private ISdk() {
    }

    /**
     * Takes the class lock on every call, so concurrent first calls cannot create two instances.
     */
    public static ISdk getInstance() {
        synchronized (ISdk.class) {
            if (instance == null) {
                instance = new ISdk();
            }
        }
        return instance;
    }

    public void appData(final Application context){
        // The work runs later on the main thread, not before appData returns.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKUtils.init(context);
                SDKUtils.initLog(true);
                // Logging is switched on for setup and then muted; setDebug(true) can re-enable it
                // through controlLog.
                SDKUtils.controlLog(false);
                //初始化SDK打包时的配置
                SDKDataUtils.initSDKData(context);
                //权限
                isSDKManifestOK = checkPermissionAndActivity(context);
                //开关，分包等基本配置 --下载
                AppConfigAdvUtil.getFunctionSwitch(context);

                GzOkHttpClient.getInstance().initOkHttpUtils();
            }
        });
    }

    /**
     * All three results are ANDed together. A module flag defaults to true when appData is null,
     * but to false when appData exists without the key. For example, if appData lacks MODULE_PAY,
     * the pay activity check is skipped and counts as passed.
     */
    private boolean checkPermissionAndActivity(Context context){
        boolean checkPermissionResult = SDKCheckUtils.getInstance().isSDKManifestOK(context);

        //检测user模块
        boolean isModuleUser = true;
        if (ChannelConstant.appData != null) {
            isModuleUser = ChannelConstant.appData.getBoolean("MODULE_USER", false);
        }
        boolean checkUserSDKActivityResult = true;
        if (isModuleUser) {
            checkUserSDKActivityResult = SDKCheckUtils.getInstance().checkActivitiesConfig(context, ChannelUserCenter.getInstance().getUserCenterAllActivities());
        }

        //检测pay模块
        boolean isModulePay = true;
        if (ChannelConstant.appData != null) {
            isModulePay = ChannelConstant.appData.getBoolean("MODULE_PAY", false);
        }
        boolean checkPaySDKActivityResult = true;
        if (isModulePay) {
            checkPaySDKActivityResult = SDKCheckUtils.getInstance().checkActivitiesConfig(context, ChannelPayCenter.getInstance().getPayCenterAllActivities());
        }

        //检测权限配置
        return checkPermissionResult && checkUserSDKActivityResult && checkPaySDKActivityResult;
    }


    /**
     * 初始化SDK
     *  @param activity          context
     * @param initListener      initListener
     */
    public void initSdk(final Activity activity,
                        final IInitListener initListener, final ISwitchLoginListener switchLoginListener, final TestPayListener testPayListener) {
        // Checks run in a fixed order. A null initListener only logs and returns, because there is
        // nothing to notify. A null activity or null switchLoginListener reports code 0 to the
        // listener. testPayListener may be null.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int rePermissionFlag = 0;
                Log.e("channel sdk ==>", "initSdk");
                if (null == initListener) {
                    LogUtils.e("initSdk", "initListener参数为空");
                    return;
                }
                mIInitListener = initListener;
                if (activity == null) {
                    LogUtils.e("initSdk", "activity参数为空");
                    mIInitListener.initListener(0, "初始化失败，activity参数为空");
                    return;
                }
                mActivity = activity;
                if (switchLoginListener == null) {
                    LogUtils.e("initSdk", "switchLoginListener null");
                    mIInitListener.initListener(0, "初始化失败，ISwitchLoginListener 不能为空");
                    return;
                }
                mSwitchLoginListener = switchLoginListener;
                mTestPayListener = testPayListener;

                // Must be read before requestPermission, since initSdk() passes preferences on.
                preferences = activity.getSharedPreferences(ChannelConstant.SHAREDPREFERENCES_CACHE_NAME, Context.MODE_PRIVATE);

                // When the key is absent, the flag stays 0, and requestPermission then skips any
                // request and goes straight to initSdk().
                if (null != ChannelConstant.appData && ChannelConstant.appData.containsKey(ChannelConstant.REQUEST_PERMISSION)) {
                    rePermissionFlag = ChannelConstant.appData.getInt(ChannelConstant.REQUEST_PERMISSION);
                }
                requestPermission(rePermissionFlag);
            }
        });
    }


    //初始化
    public void initSdk() {
        Log.d("channel sdk ==>", "init sdk 222");
        LogUtils.d("init sdk 222");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppConfigAdvUtil.addLoadEnterApp(mActivity);

                ChannelUserCenter.getInstance().initUserCenter(mActivity, preferences, mIInitListener, mSwitchLoginListener, mTestPayListener);
                ChannelPayCenter.getInstance().initPayCenter(mActivity);
                // A failure while creating or running the update check is printed and swallowed;
                // the user and pay centres are already initialised at that point.
                try {
                    downLoadUI = new DownLoadUIUtils(mActivity, mIInitListener, preferences, null);
                    downLoadUI.CheckUpData();

                    ChannelUserCenter.getInstance().initBroadcast(downLoadUI);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    public void setDebug(boolean isDebug) {
        SDKUtils.controlLog(isDebug);
    }

    /**
     * Checks the init parameters before the manifest result, logging which one failed.
     */
    public boolean isAllConfigReady() {
        if (ChannelConstant.initParams == null) {
            Log.e("channel sdk ==>", "初始化参数为空");
            return false;

        } else if (!isSDKManifestOK) {
            Log.e("channel sdk ==>", "配置出现异常");
            return false;

        }
        return true;
    }

    public void login(ILoginListener iLoginListener) {
        ChannelUserCenter.getInstance().login(iLoginListener);
    }

    public void pay(ChannelPayParam payParam, PayCallBack payCallBack) {
        ChannelPayCenter.getInstance().pay(payParam, payCallBack);
    }

    public void logout() {
        ChannelUserCenter.getInstance().logout();
    }

    public void submitExtraData(ChannelSubmitParams submitParams) {
        ChannelUserCenter.getInstance().submitExtraData(submitParams);
    }

    public void exit(IExitListener exitListener) {
        ChannelUserCenter.getInstance().exit(exitListener);
    }

    public void identify() {
        ChannelUserCenter.getInstance().identify();
    }

    public void showFloatButton() {
        ChannelUserCenter.getInstance().showFloatButton();
    }

    public void hideFloatButton() {
        ChannelUserCenter.getInstance().hideFloatButton();
    }

    public int getActivityCount() {
        return SDKUtils.getActivityList() != null ? SDKUtils.getActivityList().size() : 0;
    }

    @Override
    public void onStart() {
        ChannelUserCenter.getInstance().onStart();
    }

    @Override
    public void onRestart() {
        ChannelUserCenter.getInstance().onRestart();
    }

    @Override
    public void onResume() {
        ChannelUserCenter.getInstance().onResume();
        ChannelPayCenter.getInstance().onResume();
    }

    @Override
    public void onPause() {
        ChannelUserCenter.getInstance().onPause();
        ChannelPayCenter.getInstance().onPause();
    }

    @Override
    public void onStop() {
        ChannelUserCenter.getInstance().onStop();
    }

    @Override
    public void onDestroy() {
        ChannelUserCenter.getInstance().onDestroy();
        ChannelPayCenter.getInstance().onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ChannelUserCenter.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ChannelUserCenter.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onNewIntent(Intent intent) {
        ChannelUserCenter.getInstance().onNewIntent(intent);
    }

    /**
     * Even on the main thread, the runnable is queued rather than run inline, so callers always
     * get deferred execution. A null runnable is ignored.
     */
    public void runOnUiThread(Runnable runnable) {
        if (null != runnable) {
            if (mMainThreadHandler == null) {
                mMainThreadHandler = new Handler(Looper.getMainLooper());
            }
            mMainThreadHandler.post(runnable);
        }
    }

    //获取初始化参数
    public SdkParam getInitParam() {
        return ChannelConstant.initParams;
    }

    public ChannelUser getUser(){
        return ChannelUserCenter.getInstance().getChannelUser();
    }


    /**
     * Flag 1 collects the channel SDK's denied permissions, flag 2 collects all denied
     * permissions, and any other value requests nothing. For example, flag 2 with three denied
     * permissions opens one request for those three, while an empty or null list goes directly to
     * initSdk().
     */
    private void requestPermission(int flag) {
        List<String> deniedPermissionList = null;
        if (flag == 1) {
            deniedPermissionList = PermissionUtils.getChannelSDKDeniedPermissions();
        }
        if (flag == 2) {
            deniedPermissionList = PermissionUtils.getDeniedPermissions();
        }

        if (null != deniedPermissionList && deniedPermissionList.size() > 0) {
            if (deniedPermissionList.size() > 0) {
                final List<String> temp=deniedPermissionList;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If everything is granted, start-up continues. On a denial the user gets
                        // one more request through requestPermissionAgain.
                        PermissionHelper.request(mActivity,new PermissionHelper.OnPermissionGrantedListener() {
                            @Override
                            public void onPermissionGranted() {
                                //权限全部同意
                                initSdk();
                            }
                        }, new PermissionHelper.OnPermissionDeniedListener() {
                            @Override
                            public void onPermissionDenied(List<String > deniedPermissionList) {
                                if (deniedPermissionList == null || deniedPermissionList.size() < 0) {
                                    initSdk();
                                    return;
                                }
                                requestPermissionAgain(deniedPermissionList);
                            }
                        }, temp.toArray(new String[temp.size()]));
                    }
                });
            } else {
                initSdk();
            }
        } else {
            initSdk();
        }
    }

    /**
     * Shows no dialog and ignores its activity argument; it only logs and continues start-up.
     */
    public void showWarningSystemDialogPermissionDialog(Activity activity) {
        Log.w("channel sdk ==>", "showWarningSystemDialogPermissionDialog");
        initSdk();
    }

    /**
     * Second request for the still-denied permissions. A grant continues start-up, while another
     * denial shows the closing dialog, which ends the process.
     */
    public void requestPermissionAgain(List<String > deniedPermissions) {
        LogUtils.i("requestPermissionAgain");
        PermissionHelper.requestAgain(mActivity, new PermissionHelper.OnPermissionGrantedListener() {
            @Override
            public void onPermissionGranted() {
                //再次弹框权限全部同意
                initSdk();
            }
        }, new PermissionHelper.OnPermissionDeniedListener() {
            @Override
            public void onPermissionDenied(List<String > deniedPermissionList) {
                if (deniedPermissionList == null || deniedPermissionList.size() < 0) {
                    LogUtils.w("deniedPermissionList 为空，或者个数为零");
                    initSdk();
                    return;
                }
                showCloseDialogRefusePermission();
            }
        }, deniedPermissions.toArray(new String[deniedPermissions.size()]));
    }


    // 再次拒绝弹框,直接退出应用
    public void showCloseDialogRefusePermission() {
        LogUtils.w("showCloseDialogRefusePermission");
        // The dialog offers only a confirm button, so the user's only path forward is exit().
        new MessageTipAlertDialog(mActivity)
                .setTitleText("温馨提示")
                .setContentText("由于游戏缺少相关权限的授权，将无法正常运行！用户可以重启游戏或手动到设置界面进行授权。点击确定后，将会退出游戏！")
                .setConfirmText("确定")
                .setConfirmClickListener(new MessageTipAlertDialog.OnMessageTipClickListener() {
                    @Override
                    public void onClick(MessageTipAlertDialog dialog) {
                        dialog.dismissWithAnimation();
                        exit();
                    }
                })
                .show();
    }
    /**
     * Finishes all tracked activities, then mActivity, which must have been set by the first
     * initSdk stage, and finally kills the process with System.exit(0). This differs from
     * exit(IExitListener), which goes through the user centre.
     */
    public void exit(){
        //直接退出程序
        ActivityUtils.finishAllActivities();
        // Finishes the stored activity explicitly, in addition to the activities closed by
        // finishAllActivities().
        mActivity.finish();
        // Terminates the process, so no code after this call runs.
        System.exit(0);
    }

    public void showWeChatAuthorizationDialog(IWXAuthorizationListener wxAuthorizationListener) {
        ChannelUserCenter.getInstance().showWeChatAuthorizationDialog(wxAuthorizationListener);
    }
}
