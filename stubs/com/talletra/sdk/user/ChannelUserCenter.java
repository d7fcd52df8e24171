// Stand-in for the channel's sign-in service, which can't be had here: it signs the player in
// as a guest account (a uid kept in the SDK's SharedPreferences) with a fresh session per login.
package com.talletra.sdk.user;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.talletra.sdk.common.interfaces.IExitListener;
import com.talletra.sdk.common.interfaces.IInitListener;
import com.talletra.sdk.common.utils.DownLoadUIUtils;
import com.talletra.sdk.user.bean.ChannelLoginBean;
import com.talletra.sdk.user.bean.ChannelSubmitParams;
import com.talletra.sdk.user.bean.ChannelUser;
import com.talletra.sdk.user.interfaces.ILoginListener;
import com.talletra.sdk.user.interfaces.ISwitchLoginListener;
import com.talletra.sdk.user.interfaces.TestPayListener;
import com.talletra.sdk.user.wx.inter.IWXAuthorizationListener;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class ChannelUserCenter {

    private static final String TAG = "channel user stand-in";
    private static final String KEY_GUEST_UID = "guest_uid";

    private static ChannelUserCenter instance;

    private Activity mActivity;
    private SharedPreferences mPreferences;
    private IInitListener mInitListener;
    private ISwitchLoginListener mSwitchLoginListener;
    private TestPayListener mTestPayListener;
    private DownLoadUIUtils mDownLoadUI;
    private volatile ChannelUser mChannelUser;

    private ChannelUserCenter() {
    }

    public static synchronized ChannelUserCenter getInstance() {
        if (instance == null) {
            instance = new ChannelUserCenter();
        }
        return instance;
    }

    /**
     * The stand-in has no screens of its own to declare in the manifest.
     */
    public List<String> getUserCenterAllActivities() {
        return new ArrayList<>();
    }

    public void initUserCenter(Activity activity, SharedPreferences preferences, IInitListener initListener,
                               ISwitchLoginListener switchLoginListener, TestPayListener testPayListener) {
        Log.i(TAG, "initUserCenter activity:" + (activity == null ? "null" : activity.getClass().getName()));
        mActivity = activity;
        mPreferences = preferences;
        mInitListener = initListener;
        mSwitchLoginListener = switchLoginListener;
        mTestPayListener = testPayListener;
    }

    public void initBroadcast(DownLoadUIUtils downLoadUI) {
        Log.i(TAG, "initBroadcast");
        mDownLoadUI = downLoadUI;
    }

    /**
     * Answers 1 with the guest account, or 0 when initUserCenter has not given it preferences.
     */
    public void login(ILoginListener loginListener) {
        if (loginListener == null) {
            Log.w(TAG, "login: no listener");
            return;
        }
        if (mPreferences == null) {
            Log.w(TAG, "login: user center not initialised");
            loginListener.loginListener(0, null);
            return;
        }
        int uid = guestUid();
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        ChannelLoginBean bean = new ChannelLoginBean();
        bean.setUid(uid);
        bean.setUserName("guest" + uid);
        bean.setSessionId(sessionId);
        bean.setMethod("guest");
        mChannelUser = new ChannelUser(uid, bean.getUserName(), sessionId);
        Log.i(TAG, "login " + bean);
        loginListener.loginListener(1, bean);
    }

    // Created on the first login, then the same uid on every later one.
    private synchronized int guestUid() {
        int uid = mPreferences.getInt(KEY_GUEST_UID, 0);
        if (uid <= 0) {
            uid = 10000000 + new SecureRandom().nextInt(90000000);
            mPreferences.edit().putInt(KEY_GUEST_UID, uid).commit();
        }
        return uid;
    }

    public void logout() {
        Log.i(TAG, "logout " + mChannelUser);
        mChannelUser = null;
        if (mSwitchLoginListener != null) {
            mSwitchLoginListener.outlog();
        }
    }

    public void exit(IExitListener exitListener) {
        Log.i(TAG, "exit");
        if (exitListener != null) {
            exitListener.ExitListener(1);
        }
    }

    public void submitExtraData(ChannelSubmitParams submitParams) {
        Log.i(TAG, "submitExtraData user:" + mChannelUser + " params:" + submitParams);
    }

    public ChannelUser getChannelUser() {
        return mChannelUser;
    }

    /**
     * There is no WeChat here, so authorization is always refused.
     */
    public void showWeChatAuthorizationDialog(IWXAuthorizationListener wxAuthorizationListener) {
        Log.i(TAG, "showWeChatAuthorizationDialog: refused, no WeChat in the stand-in");
        if (wxAuthorizationListener != null) {
            wxAuthorizationListener.authorizationResult(0, "WeChat is not available");
        }
    }

    public void identify() {
        Log.i(TAG, "identify");
    }

    public void showFloatButton() {
        Log.i(TAG, "showFloatButton");
    }

    public void hideFloatButton() {
        Log.i(TAG, "hideFloatButton");
    }

    public void onStart() {
        Log.i(TAG, "onStart");
    }

    public void onRestart() {
        Log.i(TAG, "onRestart");
    }

    public void onResume() {
        Log.i(TAG, "onResume");
    }

    public void onPause() {
        Log.i(TAG, "onPause");
    }

    public void onStop() {
        Log.i(TAG, "onStop");
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult requestCode:" + requestCode + " permissions:" + Arrays.toString(permissions)
                + " grantResults:" + Arrays.toString(grantResults));
    }

    public void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent " + intent);
    }
}
