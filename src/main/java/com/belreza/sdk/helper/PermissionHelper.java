/*
 * Requests runtime permissions through PermissionUtils and turns its result into one of four
 * outcomes. These are the granted listener, the denied listener, the SDK's system-settings warning
 * dialog, or the app-settings prompt whose listener methods both call TempGameCenter.exit. Each
 * onDenied call ends in exactly one of these outcomes. Permissions listed in
 * TempConstants.PERMISSION_NEED_SEETING are set apart from ordinary ones, since they lead to the
 * settings warning rather than to the denied listener. Rationale requests go to
 * PermissionDialogHelper.showRationaleDialog, and request and requestAgain follow the same flow.
 */
package com.belreza.sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.belreza.sdk.TempGameCenter;
import com.belreza.sdk.TempSDK;
import com.belreza.sdk.constant.TempConstants;
import com.belreza.sdk.permission.PermissionUtils;
import com.belreza.sdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 授权的Helper
 */

public class PermissionHelper {

    /**
     * Called from onGranted, and from onDenied when both denied lists are empty.
     */
    public interface OnPermissionGrantedListener {
        void onPermissionGranted();
    }

    /**
     * Receives only ordinary denied permissions, because entries listed in PERMISSION_NEED_SEETING
     * are removed first.
     */
    public interface OnPermissionDeniedListener {
        void onPermissionDenied(List<String> deniedList);
    }

    /**
     * 去授权
     *
     * @param activity 传入实际的游戏
     */
    public static void request(final Activity activity, final OnPermissionGrantedListener permissionGranted, final OnPermissionDeniedListener permissionDenied, String... permissions) {
        // Both listeners must be non-null, as the callbacks invoke them without checks.
        LogUtils.d("当前申请的权限", permissions);

        PermissionUtils.permission(permissions)
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(Context context, ShouldRequest shouldRequest) {
                        Log.w("temp sdk ==> ", "PermissionHelper -> request OnRationaleListener.rationale");
                        // The rationale dialog receives the context PermissionUtils supplies, not
                        // the activity argument.
                        PermissionDialogHelper.showRationaleDialog(context, shouldRequest);
                    }
                })
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        LogUtils.i("onGranted:" + permissionsGranted);
                        // Any grant goes straight to the granted listener; the granted list itself
                        // is only logged.
                        permissionGranted.onPermissionGranted();
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        LogUtils.i("permissionsDeniedForever", permissionsDeniedForever);
                        LogUtils.i("permissionsDenied:", permissionsDenied);
                        // Temporarily denied permissions take priority: when this list is
                        // non-empty, the forever-denied list is not examined at all. Example: with
                        // denied [A, S] where only S is in PERMISSION_NEED_SEETING, the listener
                        // gets [A]. With denied [S] alone, the list empties and the settings
                        // warning is shown.
                        if (permissionsDenied != null && permissionsDenied.size() > 0) {
                            // removeSettingPermissions edits permissionsDenied in place, so the
                            // list PermissionUtils passed in loses its settings entries too.
                            List<String> dialogPermission = removeSettingPermissions(permissionsDenied);
                            LogUtils.w("移除需要手动设置的权限后：", dialogPermission);
                            if (dialogPermission != null && dialogPermission.size() > 0) {
                                permissionDenied.onPermissionDenied(dialogPermission);
                            }else {
                                // 提示去手动设置相关权限
                                TempSDK.getInstance().showWarningSystemDialogPermissionDialog(activity);
                            }
                            return;
                        }

                        // permissionsDeniedForever is dereferenced without a null check, unlike
                        // permissionsDenied above.
                        if (!permissionsDeniedForever.isEmpty()) {
                            // 设置项权限
                            List<String> systemDialogPermission = getSettingPermissionsInApp(permissionsDeniedForever);
                            // 移除设置项权限
                            List<String> dialogPermissionList = removeSettingPermissions(permissionsDeniedForever);
                            // Example: forever [S] leaves [] here with systemDialogPermission [S],
                            // so the settings warning is shown. Forever [A, S] leaves [A] and goes
                            // to the app-settings prompt.
                            if (dialogPermissionList.size() <= 0) {
                                // 没有勾“不在提示”权限只需要打开系统界面授权，
                                LogUtils.d("temp sdk ==> ", "permissionsDeniedForever: " + dialogPermissionList.size(), "systemDialogPermission:" + systemDialogPermission.size());
                                // 判断是否有系统设置界面需要打开的权限
                                if (systemDialogPermission.size() > 0) {
                                    // 提示去手动设置相关权限
                                    TempSDK.getInstance().showWarningSystemDialogPermissionDialog(activity);
                                } else {
                                    // 回调拒绝的权限
                                    permissionDenied.onPermissionDenied(permissionsDenied);
                                }
                            } else {
                                // 手动去到授权界面
                                PermissionDialogHelper.showOpenAppSettingDialog(activity, new PermissionDialogHelper.DialogListener() {
                                    @Override
                                    public void onCancelListener() {
                                        LogUtils.d("手动到设置界面设置权限");
                                        TempGameCenter.exit();
                                    }

                                    @Override
                                    public void onConfirmListener() {
                                        LogUtils.d("手动到设置界面设置权限");
                                        TempGameCenter.exit();
                                    }
                                });
                            }
                        } else {
                            // Reached when both denied lists are empty, which is treated the same
                            // as a grant.
                            permissionGranted.onPermissionGranted();
                        }
                    }
                })
                .request();
    }

    /**
     * 去授权
     *
     * @param activity 传入实际的游戏
     */
    public static void requestAgain(final Activity activity, final OnPermissionGrantedListener permissionGranted, final OnPermissionDeniedListener permissionDenied, String... permissions) {
        // Same flow as request, except that its rationale callback does not log; the notes on
        // request apply here as well.
        LogUtils.d("当前申请的权限", permissions);

        PermissionUtils.permission(permissions)
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(Context context, ShouldRequest shouldRequest) {
                        PermissionDialogHelper.showRationaleDialog(context, shouldRequest);
                    }
                })
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        LogUtils.i("onGranted:" + permissionsGranted);
                        permissionGranted.onPermissionGranted();
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        LogUtils.i("permissionsDeniedForever", permissionsDeniedForever);
                        LogUtils.i("permissionsDenied:", permissionsDenied);
                        if (permissionsDenied != null && permissionsDenied.size() > 0) {
                            List<String> dialogPermission = removeSettingPermissions(permissionsDenied);
                            LogUtils.w("移除需要手动设置的权限后：", dialogPermission);
                            if (dialogPermission != null && dialogPermission.size() > 0) {
                                permissionDenied.onPermissionDenied(dialogPermission);
                            }else {
                                // 提示去手动设置相关权限
                                TempSDK.getInstance().showWarningSystemDialogPermissionDialog(activity);
                            }
                            return;
                        }

                        if (!permissionsDeniedForever.isEmpty()) {
                            // 设置项权限
                            List<String> systemDialogPermission = getSettingPermissionsInApp(permissionsDeniedForever);
                            // 移除设置项权限
                            List<String> dialogPermissionList = removeSettingPermissions(permissionsDeniedForever);
                            if (dialogPermissionList.size() <= 0) {
                                // 没有勾“不在提示”权限只需要打开系统界面授权，
                                LogUtils.d("temp sdk ==> ", "permissionsDeniedForever: " + dialogPermissionList.size(), "systemDialogPermission:" + systemDialogPermission.size());
                                // 判断是否有系统设置界面需要打开的权限
                                if (systemDialogPermission.size() > 0) {
                                    // 提示去手动设置相关权限
                                    TempSDK.getInstance().showWarningSystemDialogPermissionDialog(activity);
                                } else {
                                    // 回调拒绝的权限
                                    permissionDenied.onPermissionDenied(permissionsDenied);
                                }
                            } else {
                                // 手动去到授权界面
                                PermissionDialogHelper.showOpenAppSettingDialog(activity, new PermissionDialogHelper.DialogListener() {
                                    @Override
                                    public void onCancelListener() {
                                        LogUtils.d("手动到设置界面设置权限");
                                        TempGameCenter.exit();
                                    }

                                    @Override
                                    public void onConfirmListener() {
                                        LogUtils.d("手动到设置界面设置权限");
                                        TempGameCenter.exit();
                                    }
                                });
                            }
                        } else {
                            // As in request, empty denied lists count as a grant.
                            permissionGranted.onPermissionGranted();
                        }
                    }
                })
                .request();
    }

    /**
     * Removes, in place, every entry listed in TempConstants.PERMISSION_NEED_SEETING and returns
     * the same list object. A null or empty input returns a new empty ArrayList instead. The list
     * must support Iterator.remove, or the removal throws.
     */
    private static List<String> removeSettingPermissions(List<String> permissionsDenied) {
        if (permissionsDenied != null && permissionsDenied.size() > 0) {
            for (Iterator<String> iterator = permissionsDenied.iterator(); iterator.hasNext(); ) {
                String permission = iterator.next();
                // The constant array is wrapped in a fresh list on every iteration and searched
                // linearly.
                if (Arrays.asList(TempConstants.PERMISSION_NEED_SEETING).contains(permission)) {
                    iterator.remove();
                }
            }
            return permissionsDenied;
        }
        return new ArrayList<>();
    }

    /**
     * 获取需要手动打开系统设置界面的权限
     */
    private static List<String> getSettingPermissionsInApp(List<String> permissionsDenied) {
        // Returns a new list of the entries found in PERMISSION_NEED_SEETING, in input order,
        // leaving the input untouched; null or empty input yields an empty list.
        if (permissionsDenied != null && permissionsDenied.size() > 0) {
            List<String> settingPermission = new ArrayList<String>();
            for (String permission : permissionsDenied) {
                if (Arrays.asList(TempConstants.PERMISSION_NEED_SEETING).contains(permission)) {
                    settingPermission.add(permission);
                }
            }
            return settingPermission;
        }
        return new ArrayList<>();
    }
}
