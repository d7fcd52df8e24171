/*
 * Wraps the account plugin behind a lazily created singleton and forwards login, account
 * switching, the account centre, logout, role data, exit and gift codes to an IUser taken from
 * PluginFactory. init must run first; until then userPlugin is null and no call reaches a plugin.
 * After init a SimpleDefaultUser built from the SDK context is used when the factory returns null.
 * Most calls are posted through TempSDK.runOnMainThread. login, logout, submitExtraData and exit
 * record their names with TempCheckUtils for the API check done at exit.
 */
package com.belreza.sdk.plugin;

import com.belreza.sdk.PluginFactory;
import com.belreza.sdk.TempSDK;
import com.belreza.sdk.bean.UserExtraData;
import com.belreza.sdk.helper.AlertDialogHelper;
import com.belreza.sdk.impl.SimpleDefaultUser;
import com.belreza.sdk.inter.IUser;
import com.belreza.sdk.subData.TempSubmitData;
import com.belreza.sdk.utils.LogUtils;
import com.belreza.sdk.utils.TempAnalyticsUtils;
import com.belreza.sdk.utils.TempCheckUtils;

public class TempUser {
    private IUser userPlugin;

    private TempUser() {
    }

    public void init() {
        userPlugin = (IUser) PluginFactory.getInstance().initPlugin(IUser.PLUGIN_TYPE);
        if (userPlugin == null) {
            // Fallback, so after init userPlugin is never null and isSupport answers for the
            // default implementation.
            userPlugin = new SimpleDefaultUser(TempSDK.getInstance().getContext());
        }
    }


    private static TempUser instance = null;

    public static TempUser getInstance() {
        if (instance == null) {
            instance = new TempUser();
        }
        return instance;
    }


    /**
     * 检测是否支持此方法
     *
     * @param event 调用方法
     * @return false 不支持，true 支持
     */
    public boolean isSupport(String event) {
        //判空
        if (userPlugin == null) {
            return false;
        }
        return userPlugin.isSupportMethod(event);
    }

    public void login() {
        //接口检测
        TempCheckUtils.getInstance().setApiList("login");
        //数据统计
        TempAnalyticsUtils.reportFunInvoked(TempAnalyticsUtils.ADDATA_TYPE_SDKLOGINAPI);
        // While TempSDK.isUpdate is set, login is dropped, but the API-list record and the
        // analytics report above have already happened.
        if (userPlugin == null || TempSDK.getInstance().isUpdate) {
            return;
        }
        TempSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                userPlugin.login();
            }
        });
    }

    /**
     * @see IUser#loginCustom(String)
     */
    public void login(String extra) {
        if (userPlugin == null) {
            return;
        }
        TempSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                userPlugin.loginCustom(extra);
            }
        });
    }

    public void switchLogin() {
        if (userPlugin == null) {
            return;
        }
        TempSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                userPlugin.switchLogin();
            }
        });
    }

    public void showAccountCenter() {
        if (userPlugin == null) {
            return;
        }
        TempSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                userPlugin.showAccountCenter();
            }
        });
    }


    public void logout() {
        //接口检测
        TempCheckUtils.getInstance().setApiList("logout");
        if (userPlugin == null) {
            return;
        }
        TempSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Support is checked when the task runs on the main thread. When logout is not
                // supported, the SDK reports result code 8 and calls its own logout callback, so
                // callers still get a logout.
                if (isSupport("logout")) {
                    userPlugin.logout();
                } else {
                    TempSDK.getInstance().onResult(8, "logout success!");
                    TempSDK.getInstance().onLogout();
                }
            }
        });
    }

    public void submitExtraData(final UserExtraData extraData) {
        //接口检测
        TempCheckUtils.getInstance().setApiList("submitExtraData");
        //角色数据检测
        if (!extraData.isRight()&&TempCheckUtils.showApiCheckDialog()) {
            AlertDialogHelper.apiError("角色数据有误", "角色数据有误！具体信息请看日志！");
            return;
        }
        //数据统计上传
        TempSubmitData.submitData(extraData);
        if (userPlugin == null) {
            return;
        }
        if (!isSupport("submitExtraData")) {
            return;
        }
        TempSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                boolean submitExtraDataSuccess = userPlugin.submitExtraData(extraData);
                // A false return from the plugin is logged and also shown as an API error dialog.
                if (!submitExtraDataSuccess){
                    LogUtils.e("角色数据上传有误","请检查接入sdk的角色数据上传接口是否正确！");
                    AlertDialogHelper.apiError("角色数据上传有误","请检查接入sdk的角色数据上传接口是否正确！");
                }
            }
        });
    }

    public void exit() {
        //接口检测
        TempCheckUtils.getInstance().setApiList("exit");
        // When the check dialog is enabled, exit is blocked if checkApiList reports missing calls.
        // The list is filled by setApiList calls such as those above.
        if (TempCheckUtils.showApiCheckDialog()){
            if (!TempCheckUtils.getInstance().checkApiList()){
                AlertDialogHelper.apiError("API错误提示","存在部分重要接口没调用，用“接口检查”为关键字查看打印日志！");
                return;
            }
        }
        if (userPlugin == null) {
            return;
        }
        TempSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (isSupport("exit")) {
                    userPlugin.exit();
                } else {
                    // Without plugin support, the SDK's own exit dialog is shown with null for
                    // both arguments.
                    AlertDialogHelper.exitDialog(null, null);
                }
            }
        });
    }
    
    public void postGiftCode(String code) {
        if (userPlugin == null) {
            return;
        }
        // Unlike the other calls, the gift code reaches the plugin on the calling thread, not
        // through runOnMainThread.
        userPlugin.postGiftCode(code);
    }
}
