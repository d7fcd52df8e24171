/*
 * Checks the host app's manifest through PackageManager: that the two network permissions the SDK
 * needs are requested, and that the given activity classes are declared. Each check logs every
 * missing entry instead of stopping at the first. It returns false if any entry is missing or the
 * package info cannot be read. A lazily created singleton serves the calls and holds no state.
 */
package com.talletra.sdk.common.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 检查接入方的 manifest 配置
 */
public class SDKCheckUtils {

    // 渠道 SDK 必须声明的权限
    private static final String[] SDK_PERMISSIONS = {
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE
    };

    private static SDKCheckUtils instance;

    private SDKCheckUtils() {
    }

    /**
     * synchronized so that two first callers cannot create two instances.
     */
    public static synchronized SDKCheckUtils getInstance() {
        if (instance == null) {
            instance = new SDKCheckUtils();
        }
        return instance;
    }

    public boolean isSDKManifestOK(Context context) {
        PackageInfo info = getPackageInfo(context, PackageManager.GET_PERMISSIONS);
        if (info == null) {
            return false;
        }
        // requestedPermissions is null when the manifest requests none; the empty list then makes
        // both permissions count as missing.
        List<String> requested = info.requestedPermissions != null
                ? Arrays.asList(info.requestedPermissions) : Arrays.<String>asList();
        boolean ok = true;
        for (String permission : SDK_PERMISSIONS) {
            if (!requested.contains(permission)) {
                LogUtils.e("manifest 缺少权限", permission);
                ok = false;
            }
        }
        return ok;
    }

    public boolean checkActivitiesConfig(Context context, List<String> activityClassNames) {
        // Nothing to check counts as a pass, decided before any package lookup.
        if (activityClassNames == null || activityClassNames.isEmpty()) {
            return true;
        }
        PackageInfo info = getPackageInfo(context, PackageManager.GET_ACTIVITIES);
        if (info == null) {
            return false;
        }
        // A set makes each lookup constant time; the names given must match the fully qualified
        // ActivityInfo.name values.
        Set<String> declared = new HashSet<>();
        if (info.activities != null) {
            for (ActivityInfo activityInfo : info.activities) {
                declared.add(activityInfo.name);
            }
        }
        boolean ok = true;
        for (String name : activityClassNames) {
            if (!declared.contains(name)) {
                LogUtils.e("manifest 未注册 activity", name);
                ok = false;
            }
        }
        return ok;
    }

    /**
     * Returns null when the package is not found, and both checks turn that into false.
     */
    private PackageInfo getPackageInfo(Context context, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e("getPackageInfo", e);
            return null;
        }
    }
}
