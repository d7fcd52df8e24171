/*
 * Checks a game's SDK integration and logs each gap under one tag. SDK entry points call
 * setApiList to record their names; for example, pay records pay. checkApiList later compares that
 * set against the required list. checkPermission and checkActivitys read the manifest data of the
 * Application held by TempSDK, and checkGameActivity compares an activity's class with the
 * configured game activity name. Every check only logs, and checkApiList alone also returns a
 * result.
 */
package com.belreza.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.belreza.sdk.TempSDK;
import com.belreza.sdk.constant.TempConstants;
import com.belreza.sdk.impl.HWGameActivity;
import com.belreza.sdk.permission.PermissionUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Checks the game's integration: which SDK APIs it called, and what its manifest declares. Each
 * problem is logged under "接口检查".
 */
public class TempCheckUtils {
    /**
     * The APIs a game must call before it exits.
     */
    private static final String[] REQUIRED_APIS = {"init", "onCreate", "login", "submitExtraData"};
    private static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static final String[] SDK_ACTIVITIES = {
            HWGameActivity.class.getName(),
            PermissionUtils.PermissionActivity.class.getName()
    };

    private static TempCheckUtils instance;
    /**
     * A set, so an API called many times counts once; it lasts as long as the singleton and
     * nothing here clears it.
     */
    private final Set<String> apiList = new HashSet<String>();

    private TempCheckUtils() {
    }

    public static TempCheckUtils getInstance() {
        if (instance == null) {
            instance = new TempCheckUtils();
        }
        return instance;
    }

    /**
     * The API check and its dialogs are on when the developer config sets KEY_CHECK to 1.
     */
    public static boolean showApiCheckDialog() {
        return DevelopInfoUtils.getInstance().getSdkCheck() == 1;
    }

    public void setApiList(String api) {
        apiList.add(api);
    }

    public boolean checkApiList() {
        // Keeps looping after the first miss so that every missing API gets its own log line; with
        // nothing recorded, all four are logged and the result is false.
        boolean allCalled = true;
        for (String api : REQUIRED_APIS) {
            if (!apiList.contains(api)) {
                LogUtils.e("接口检查", api + " 接口没有调用");
                allCalled = false;
            }
        }
        return allCalled;
    }

    public void checkPermission() {
        // Only the GET_PERMISSIONS flag is passed, so the list holds the requested permissions; a
        // missing one is logged, not requested.
        List<String> declared = getPackageEntries(PackageManager.GET_PERMISSIONS);
        for (String permission : REQUIRED_PERMISSIONS) {
            if (!declared.contains(permission)) {
                LogUtils.e("接口检查", permission + " 权限没有在AndroidManifest.xml中声明");
            }
        }
    }

    public void checkActivitys() {
        List<String> declared = getPackageEntries(PackageManager.GET_ACTIVITIES);
        for (String activity : SDK_ACTIVITIES) {
            if (!declared.contains(activity)) {
                LogUtils.e("接口检查", activity + " 没有在AndroidManifest.xml中注册");
            }
        }
    }

    public void checkGameActivity(Activity activity) {
        String gameActivity = TempSDK.getInstance().getSDKParams().getString(TempConstants.KEY_GAME_ACTIVITY);
        // Compares full class names; a null config value makes equals false, so it is logged as a
        // mismatch.
        if (!activity.getClass().getName().equals(gameActivity)) {
            LogUtils.e("接口检查", "init 传入的 " + activity.getClass().getName() + " 不是配置的游戏Activity " + gameActivity);
        }
    }

    /**
     * The permissions (GET_PERMISSIONS) or activity names (GET_ACTIVITIES) the manifest declares.
     */
    private List<String> getPackageEntries(int flag) {
        List<String> entries = new ArrayList<String>();
        Application app = TempSDK.getInstance().getApplication();
        try {
            // One helper serves both checks because the PackageManager fills only the arrays asked
            // for by the flag and leaves the other null, so that one is skipped.
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), flag);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    entries.add(permission);
                }
            }
            if (info.activities != null) {
                for (ActivityInfo activityInfo : info.activities) {
                    entries.add(activityInfo.name);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, the list stays empty and every required entry is
            // reported as missing.
            e.printStackTrace();
        }
        return entries;
    }
}
