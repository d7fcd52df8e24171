/*
 * Reports runtime permissions not yet granted. One method checks a fixed pair the channel SDK
 * needs against the app held by SDKUtils; the other returns the wider list from the belreza
 * permission helper.
 */
package com.talletra.sdk.common.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询尚未授予的运行时权限
 */
public final class PermissionUtils {

    // 渠道 SDK 需要的运行时权限
    private static final String[] CHANNEL_SDK_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private PermissionUtils() {
    }

    public static List<String> getChannelSDKDeniedPermissions() {
        List<String> denied = new ArrayList<>();
        Context context = SDKUtils.getApp();
        // Before SDKUtils.init there is no app, and the method then returns an empty list, as if
        // all were granted.
        if (context == null) {
            return denied;
        }
        for (String permission : CHANNEL_SDK_PERMISSIONS) {
            if (!isGranted(context, permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * manifest 中声明的、属于危险级别且未授予的权限
     */
    public static List<String> getDeniedPermissions() {
        return com.belreza.sdk.permission.PermissionUtils.getDeniedPermissions();
    }

    private static boolean isGranted(Context context, String permission) {
        // checkPermission with this process's pid and uid asks about the app itself.
        return context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }
}
