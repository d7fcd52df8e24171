/*
 * Holds the developer configuration loaded from the plugin factory and exposes typed getters over
 * it, each falling back to a fixed default. initDevelopInfo must run first: until it stores the
 * params, every getter returns its default. The params live in a static field, so all callers
 * share one loaded configuration, and a later initDevelopInfo replaces it for everyone.
 */
package com.belreza.sdk.utils;

import android.content.Context;

import com.belreza.sdk.PluginFactory;
import com.belreza.sdk.bean.SDKParams;
import com.belreza.sdk.constant.TempConstants;

/**
 * @describe : 开发者信息工具类，单例
 */

public class DevelopInfoUtils {

    /**
     * Created lazily by getInstance; it holds no state of its own, since developInfo is static.
     */
    private static DevelopInfoUtils instance;

    /**
     * 默认 sdkVersionCode
     */
    private static final String DEFAULT_SDK_VERSIONCODE = "1";

    /**
     * SDK开发者，配置信息
     */
    private static SDKParams developInfo;


    private DevelopInfoUtils() {
    }

    public static DevelopInfoUtils getInstance() {

        // The first check skips the lock once the instance exists; the second check inside the
        // class lock stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (DevelopInfoUtils.class) {
                if (instance == null) {
                    instance = new DevelopInfoUtils();
                }
            }
        }
        return instance;
    }


    /**
     * 初始化开发者配置的 配置信息
     *
     * @return SDKParams 配置信息
     */
    public SDKParams initDevelopInfo(Context context) {
        // Each call reloads from PluginFactory and overwrites the shared params; if the factory
        // gives null, every getter falls back to its default again.
        developInfo = PluginFactory.getInstance().getSDKParams(context);
        return developInfo;
    }

    /**
     * 解析配置信息，获取权限请求配置
     */
    public int getReqPermission() {

        // A null config and a missing key both give 0, so callers cannot tell an explicit 0 from
        // an absent setting.
        if (developInfo != null && developInfo.contains(TempConstants.KEY_REQ_PERMISSION)) {
            return developInfo.getInt(TempConstants.KEY_REQ_PERMISSION);
        }

        return 0;
    }

    /**
     * 解析配置信息，获取日志配置
     */
    public int getLogcat() {

        if (developInfo != null && developInfo.contains(TempConstants.KEY_LOGCAT)) {
            return developInfo.getInt(TempConstants.KEY_LOGCAT);
        }

        return 0;
    }

    /**
     * 解析配置信息，获取检查配置
     */
    public int getSdkCheck() {

        if (developInfo != null && developInfo.contains(TempConstants.KEY_CHECK)) {
            return developInfo.getInt(TempConstants.KEY_CHECK);
        }

        return 0;
    }


    /**
     * 解析配置信息，获取平台信息
     */
    public int getCurrChannel() {
        // Unlike the other int getters, the fallback here is 1788 rather than 0; a configured
        // value replaces it.
        int defaultChannel = 1788;

        if (developInfo != null && developInfo.contains(TempConstants.KEY_CHANNEL)) {
            defaultChannel = developInfo.getInt(TempConstants.KEY_CHANNEL);
        }

        return defaultChannel;
    }


    /**
     * 获取 APPID（整数）
     */
    public int getAppID() {
        if (developInfo != null && developInfo.contains(TempConstants.KEY_APPID)) {
            return developInfo.getInt(TempConstants.KEY_APPID);
        }
        return 0;
    }

    /**
     * 获取 密钥
     */
    public String getAppKey() {
        if (developInfo != null && developInfo.contains(TempConstants.KEY_APPKEY)) {
            return developInfo.getString(TempConstants.KEY_APPKEY);
        }
        // Empty string when absent; this key is appended to request signatures in
        // JsonUtils.reqDataMD5.
        return "";
    }


    /**
     * 获取 包的版本号
     */
    public String getPacketVersion() {
        // Looked up under a literal key rather than a TempConstants entry, falling back to the
        // shared default version code.
        if (developInfo != null && developInfo.contains("PacketVersion")) {
            return developInfo.getString("PacketVersion");
        }
        return DEFAULT_SDK_VERSIONCODE;
    }


    /**
     * 获取登录验证URL
     */
    public String getAuthURL() {
        if (developInfo != null && developInfo.contains(TempConstants.KEY_AUTH_URL)) {
            return developInfo.getString(TempConstants.KEY_AUTH_URL);
        }

        // Returns null, not an empty string, when unset, so callers must null-check before using
        // the URL.
        return null;
    }

    /**
     * 屏幕方向
     */
    public String getOrientation() {
        if (developInfo != null && developInfo.contains(TempConstants.key_ORIENTATION)) {
            return developInfo.getString(TempConstants.key_ORIENTATION);
        }

        return "landscape";
    }

    /**
     * SDK 版本号（数字）
     */
    public String getSDKVersionCode() {
        if (developInfo != null && developInfo.contains(TempConstants.key_SDK_VERSION_CODE)) {
            return developInfo.getString(TempConstants.key_SDK_VERSION_CODE);
        }

        return DEFAULT_SDK_VERSIONCODE;
    }


    /**
     * SDK 版本名（字符串）
     */
    public String getSDKVersionName() {
        if (developInfo != null && developInfo.contains(TempConstants.key_SDK_VERSION_NAME)) {
            return developInfo.getString(TempConstants.key_SDK_VERSION_NAME);
        }

        return "0.0.0";
    }


    /**
     * SDK 版本名
     */
    public String getSDKVersion() {
        if (developInfo != null && developInfo.contains(TempConstants.KEY_VERSION)) {
            return developInfo.getString(TempConstants.KEY_VERSION);
        }

        return "1.1.9";
    }


    /**
     * 是否有开屏图
     */
    public boolean isHasSplash() {
        if (developInfo != null && developInfo.contains(TempConstants.KEY_SPLASH)) {
            // Any nonzero stored int counts as having a splash; 0 or an absent key means none.
            return developInfo.getInt(TempConstants.KEY_SPLASH) != 0;
        } else {
            // Logs which of the two fallback causes applied before returning false.
            LogUtils.w(developInfo == null ? "this.developInfo is null" : "this.developInfo 中没有 TempConstants.KEY_SPLASH"
                    , TempConstants.KEY_SPLASH);
        }
        return false;
    }

}
