package com.belreza.sdk.constant;

import android.Manifest;

/**
 * Keys of yqfm_developer_config.properties, and other constants of the SDK.
 */
public class TempConstants {
    public static final String KEY_APPID = "AppID";
    public static final String KEY_APPKEY = "AppKey";
    public static final String KEY_CHANNEL = "Channel";
    public static final String KEY_LOGCAT = "Logcat";
    /**
     * 1 turns on the API check and its dialogs.
     */
    public static final String KEY_CHECK = "SdkCheck";
    /**
     * 1 asks for the temporary permissions before the game starts, 0 skips that.
     */
    public static final String KEY_REQ_PERMISSION = "ReqPermission";
    /**
     * 1 when TempSplashActivity is the launcher.
     */
    public static final String KEY_SPLASH = "Splash";
    /**
     * The class name of the game activity that the splash opens.
     */
    public static final String KEY_GAME_ACTIVITY = "GameActivity";
    public static final String KEY_VERSION = "SDKVersion";
    public static final String key_ORIENTATION = "Orientation";
    public static final String key_SDK_VERSION_CODE = "SDKVersionCode";
    public static final String key_SDK_VERSION_NAME = "SDKVersionName";

    public static final String KEY_DEVICE_URL = "deviceURL";
    public static final String KEY_URLS_URL = "urlsURL";
    public static final String KEY_UPDATE_URL = "updateURL";
    public static final String KEY_AUTH_URL = "authURL";
    public static final String KEY_ORDER_URL = "orderURL";
    public static final String KEY_SUBMIT_URL = "submitURL";
    public static final String KEY_IDENTIFY_URL = "identifyURL";

    /**
     * Asked for before the game starts.
     */
    public static final String[] TEMP_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Granted only on the system settings screen, never by the permission dialog.
     */
    public static final String[] PERMISSION_NEED_SEETING = {
            Manifest.permission.SYSTEM_ALERT_WINDOW,
            Manifest.permission.WRITE_SETTINGS,
            Manifest.permission.REQUEST_INSTALL_PACKAGES
    };

    public static final String SP_FILE_REPORT_FUNINVOKED = "yqfm_report_funinvoked";
}
