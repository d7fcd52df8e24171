/*
 * Static bridge between the game scripts and a platform SDK object of type IQdSDKAbstract. init
 * stores that object, and most public methods forward their arguments to the matching _Qd method
 * on it. While no object is set they do nothing or return a fallback value, so calls made before
 * init are dropped. Lifecycle methods such as onResume, onActivityResult and
 * onRequestPermissionsResult take effect only if the hosting activity calls them. Results flow
 * back the other way: loginResult packs key/value pairs into JSON for the Unity object GameMain,
 * callScriptFunc goes to a native method, and showExitDialog uses a callback id stored by
 * SetLuaCallback.
 */
package com.drararix.x3dgame.lib;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformHelper
{
    /**
     * Null until init, and every forwarding method checks it, so a later init call replaces the
     * SDK for all subsequent calls.
     */
    private static IQdSDKAbstract mSdk = null;
    private static Context mContext = null;
    /**
     * Maps a callback name to the id given to SetLuaCallback; showExitDialog reads the entry named
     * showExitDialog.
     */
    private static HashMap<String, Integer> CallbackList = new HashMap<String, Integer>();
    private static final String TAG = PlatformHelper.class.getName();

    /**
     * Must run before any forwarding call has an effect. A null sdk is accepted and turns every
     * forwarding method back into a no-op.
     */
    public static void init(IQdSDKAbstract sdk, Context ctx)
    {
        Log.e(TAG, "init");
        mSdk = sdk;
        mContext = ctx;
    }

    public static void openLogin()
    {
        Log.e(TAG, "openLogin");
        if (mSdk != null)
        {
            mSdk._QdopenLogin();
        }
    }

    public static void openYYBLogin(int pType)
    {
        Log.e(TAG, "openYYBLogin");
        if (mSdk != null)
        {
            mSdk._QdopenYYBLogin(pType);
        }
    }

    /**
     * Returns the SDK's answer, or false when no SDK is set.
     */
    public static boolean isSdkExit()
    {
        Log.e(TAG, "isSdkExit");
        if (mSdk != null)
        {
            Log.e(TAG, "doSdkQuit");
            return mSdk._QdisSdkQuit();
        }
        return false;
    }

    /**
     * The runnable is handed to the SDK unchanged; with no SDK set it is never run.
     */
    public static void doSdkQuit(Runnable run)
    {
        Log.e(TAG, "doSdkQuit");
        if (mSdk != null)
        {
            mSdk._QddoSdkQuit(run);
        }
    }

    public static void onResume()
    {
        Log.e(TAG, "onResume");
        if (mSdk != null)
        {
            mSdk._QdonResume();
        }
    }

    public static void onPause()
    {
        Log.e(TAG, "onPause");
        if (mSdk != null)
        {
            mSdk._QdonPause();
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.e(TAG, "onActivityResult");
        if (mSdk != null)
        {
            mSdk._QdonActivityResult(requestCode, resultCode, data);
        }
    }

    public static void onSaveInstanceState(Bundle outState)
    {
        Log.e(TAG, "onSaveInstanceState");
        if (mSdk != null)
        {
            mSdk._QdonSaveInstanceState(outState);
        }
    }

    public static void showDialog(String pTitle, String pMessage)
    {
        Log.e(TAG, "showDialog");
        if (mSdk != null)
        {
            mSdk._QdshowDialog(pTitle, pMessage);
        }
    }

    /**
     * Every argument is passed through unchanged and in the same order; amounts and ids are not
     * checked here.
     */
    public static void openPay(int chargeId, int chargeType, int cash, int pid, int sid, int rid, String platformUserId,
            String platformUserName, String serverName, String moneyName, float exchange, String extra,
            String input_charge, String ext1, String ext2, String ext3)
    {
        Log.e(TAG, "openPay");
        if (mSdk != null)
        {
            mSdk._QdopenPay(chargeId, chargeType, cash, pid, sid, rid, platformUserId, platformUserName, serverName, moneyName, exchange, extra, input_charge, ext1, ext2, ext3);
        }
    }

    public static void openUserPanel()
    {
        Log.e(TAG, "openUserPanel");
        if (mSdk != null)
        {
            mSdk._QdopenUserPanel();
        }
    }

    public static void sendSDKStatistic(int type, String message)
    {
        Log.e(TAG, "sendSDKStatistic");
        if (mSdk != null)
        {
            mSdk._QdSendStatistic(type, message);
        }
    }

    public static void setUserInfo(int pid, int sid, int rid, String platformUserId,
            String platformUserName, String serverName, String roleName, int roleLevel, String extraInfo)
    {
        Log.e(TAG, "setUserInfo");
        if (mSdk != null)
        {
            mSdk._QdsetUserInfo(pid, sid, rid, platformUserId, platformUserName, serverName, roleName, roleLevel, extraInfo);
        }
    }

    public static void login(String args, String logsFilePath, String debugString, Object UserConfig)
    {
        Log.e(TAG, "login");
        if (mSdk != null)
        {
            mSdk._Qdlogin(args, logsFilePath, debugString, UserConfig);
        }
    }

    public static void logout(String channelId)
    {
        Log.e(TAG, "logout");
        if (mSdk != null)
        {
            mSdk._Qdlogout(channelId);
        }
    }

    public static void onStart()
    {
        Log.e(TAG, "onStart");
        if (mSdk != null)
        {
            mSdk._QdonStart();
        }
    }

    public static void onStop()
    {
        Log.e(TAG, "onStop");
        if (mSdk != null)
        {
            mSdk._QdonStop();
        }
    }

    public static void onRestart()
    {
        Log.e(TAG, "onRestart");
        if (mSdk != null)
        {
            mSdk._QdonRestart();
        }
    }

    public static void onNewIntent(Intent intent)
    {
        Log.e(TAG, "onNewIntent");
        if (mSdk != null)
        {
            mSdk._QdonNewIntent(intent);
        }
    }

    public static void onConfigurationChanged(Configuration newConfig)
    {
        Log.e(TAG, "onConfigurationChanged");
        if (mSdk != null)
        {
            mSdk._QdonConfigurationChanged(newConfig);
        }
    }

    public static void onWindowFocusChanged(boolean flag)
    {
        Log.e(TAG, "onWindowFocusChanged");
        if (mSdk != null)
        {
            mSdk._QdonWindowFocusChanged(flag);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        Log.e(TAG, "onRequestPermissionsResult");
        if (mSdk != null)
        {
            mSdk._QdonRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public static void onDestory()
    {
        Log.e(TAG, "onDestory");
        if (mSdk != null)
        {
            mSdk._QdonDestory();
        }
    }

    public static void exit()
    {
        Log.e(TAG, "exit");
        if (mSdk != null)
        {
            mSdk._Qdexit();
        }
    }

    /**
     * Returns -3 when no SDK is set, so -3 is what callers see before init.
     */
    public static int getLoginState(String channelId)
    {
        Log.e(TAG, "getLoginState");
        if (mSdk != null)
        {
            return mSdk._QdgetLoginState(channelId);
        }
        return -3;
    }

    /**
     * This and the three getters after it return a fixed error text rather than null when no SDK
     * is set, so a null check cannot detect a missing SDK.
     */
    public static String getError(String channelId)
    {
        Log.e(TAG, "getError");
        if (mSdk != null)
        {
            return mSdk._QdgetError(channelId);
        }
        return "[FATAL ERROR] Platform SDK is not inited yet.";
    }

    public static String getChannelId()
    {
        Log.e(TAG, "getChannelId");
        if (mSdk != null)
        {
            return mSdk._QdgetChannelId();
        }
        return "[FATAL ERROR] Platform SDK is not inited yet.";
    }

    public static String getPlatformAppId()
    {
        Log.e(TAG, "getPlatformAppId");
        if (mSdk != null)
        {
            return mSdk._QdgetPlatformAppId();
        }
        return "[FATAL ERROR] Platform SDK is not inited yet.";
    }

    public static String getStaticMsg(int pId)
    {
        Log.e(TAG, "getStaticMsg");
        if (mSdk != null)
        {
            return mSdk._QdgetStaticMsg(pId);
        }
        return "[FATAL ERROR] Platform SDK is not inited yet.";
    }

    public static void playAnimation()
    {
        Log.e(TAG, "playAnimation");
        if (mSdk != null)
        {
            mSdk._QdplayAnimation();
        }
    }

    /**
     * Only override_args reaches Unity; the other parameters are passed to nativeLoginCallback but
     * are not put into the JSON.
     */
    public static void loginResult(int state, String msg, String id, String nickname, String[] override_args) {
        Log.e(TAG, "native loginResult");
        nativeLoginCallback(state, msg, id, nickname, override_args);
    }

    public static void logoutCallback() {
        Log.e(TAG, "native logoutCallback");
        nativeLogoutCallback();
    }

    /**
     * Declared native, so its implementation must be bound from a loaded native library, or
     * calling it throws UnsatisfiedLinkError.
     */
    private static native void nativeCallScriptFunc(int sessionId, String param);
    private static void nativeLogoutCallback() {
    }

    private static void nativeLoginCallback(int state, String msg, String id, String nickname, String[] override_args) {

        JSONObject jsonObject = new JSONObject();
        try {
            // override_args holds alternating key/value pairs
            for (int i = 0; i < override_args.length; i+=2) {
                // override_args must be non-null with even length. With ["uid","42","token","x"]
                // the loop runs for i = 0 and 2 and yields {"uid":"42","token":"x"}. A repeated
                // key keeps its last value, and an odd length makes override_args[i+1] throw
                // ArrayIndexOutOfBoundsException, which the JSONException handler does not catch.
                jsonObject.put(override_args[i], override_args[i+1]);
            }

            // Sent only after the whole object is built, so a JSONException, such as one from a
            // null key, sends nothing.
            UnityPlayer.UnitySendMessage("GameMain", "LoginResult", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The session id, payload and callback id are passed to the SDK unchanged; nothing happens
     * without an SDK.
     */
    public static void callSdkFunc(int sessionId, String data, int luaCallBackId) {
        Log.e(TAG, "callSdkFunc");
        if (mSdk != null) {
            mSdk._QdCallSdkFuncFromLua(sessionId, data, luaCallBackId);
        }
    }

    /**
     * Does not depend on init; the call goes straight to the native implementation.
     */
    public static void callScriptFunc(int sessionId, String param) {
        Log.e(TAG, "callScriptFunc");
        nativeCallScriptFunc(sessionId, param);
    }

    /**
     * Registering a name again replaces its earlier id.
     */
    public static void SetLuaCallback(String strName, int callbackId) {
        CallbackList.put(strName, callbackId);
    }

    /**
     * Requires an earlier SetLuaCallback("showExitDialog", id); without it get returns null and
     * unboxing that to int throws NullPointerException. PlatformInterfaceManager.CallScriptFunc
     * then wraps the text with that id.
     */
    public static void showExitDialog(String strResult) {
        Log.e(TAG, "showExitDialog");
        PlatformInterfaceManager.Instance().CallScriptFunc(CallbackList.get("showExitDialog"), strResult);
    }

    public static void showSDKWindows(){
        Log.e(TAG, "showOtherWindows");
        if(mSdk != null){
            mSdk._QdshowSDKWindows();
        }
    }
    /**
     * Unlike the other forwarding methods, this one logs nothing.
     */
    public static void SubmitTlogExtendsInfo(int roleId, String roleName, int roleLevel, int vip_level, int guildId, String guildName, String party, String reginId, String platformName, String unionId) {
        if(mSdk != null){
            mSdk._QdSubmitTlogExtendsInfo(roleId,roleName,roleLevel,vip_level,guildId,guildName,party,reginId,platformName,unionId);
        }
    }

}
