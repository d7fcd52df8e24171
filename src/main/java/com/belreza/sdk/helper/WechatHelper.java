/*
 * Stores, per user id, whether a user-info JSON string holds a non-empty openid, and answers that
 * flag later from SharedPreferences. checkWxInfo writes true or false under a key built from the
 * user id, and isBindWX reads it back. The preferences file is opened lazily from the SDK's
 * Application on first use and kept on the singleton.
 */
package com.belreza.sdk.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.belreza.sdk.TempSDK;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信授权Helper
 */

public class WechatHelper {

    private static WechatHelper instance;

    /**
     * Changing this file name makes flags already stored unreachable.
     */
    private static String SP_File_Name = "yqfm".toUpperCase() + "WX_Authorization";

    private WechatHelper() {

    }

    public static WechatHelper getInstance() {
        if (instance == null) {
            synchronized (WechatHelper.class) {
                if (instance == null) {
                    instance = new WechatHelper();
                }
            }
        }
        return instance;
    }

    private SharedPreferences mWXSP;


    /**
     * Formatted with the user id: user 42 gets key "wx_authorization_42".
     */
    private final String SP_KEY_WX_Authorization = "wx_authorization_%s";


    /**
     * 检查微信授权信息
     */
    public void checkWxInfo(int userId, String userInfo) {
        // Null or empty info, a missing or empty openid, and unparseable JSON all store false,
        // replacing any earlier true.
        if (TextUtils.isEmpty(userInfo)) {
            saveWXAuthInfo(userId, false);
            return;
        }
        try {
            JSONObject userData = new JSONObject(userInfo);
            if (userData.has("openid")) {
                String openid = userData.getString("openid");
                if (!TextUtils.isEmpty(openid)) {
                    saveWXAuthInfo(userId, true);
                    return;
                }
            }
            saveWXAuthInfo(userId, false);
        } catch (JSONException e) {
            e.printStackTrace();
            saveWXAuthInfo(userId, false);
        }

    }

    /**
     * 保存当前微信授权的信息
     *
     * @param userId                        游戏内的用户id
     * @param hasWXAuthorizationCompletely 是否授权
     */
    private void saveWXAuthInfo(int userId, boolean hasWXAuthorizationCompletely) {
        if (mWXSP == null) mWXSP = initSP();
        String key = String.format(SP_KEY_WX_Authorization, userId);
        // commit() writes synchronously on the calling thread, and its boolean result is ignored.
        mWXSP.edit().putBoolean(key, hasWXAuthorizationCompletely).commit();
    }

    /**
     * 是否完全授权了微信
     *
     * @param userId 游戏内的用户id
     */
    public boolean isBindWX(int userId) {
        if (mWXSP == null) mWXSP = initSP();
        String key = String.format(SP_KEY_WX_Authorization, userId);
        // Users never checked read as false.
        return mWXSP.getBoolean(key, false);
    }

    private SharedPreferences initSP() {
        Context context = TempSDK.getInstance().getApplication();
        return context.getSharedPreferences(SP_File_Name, Context.MODE_PRIVATE);
    }
}
