/*
 * Asks for runtime permissions through the belreza PermissionUtils builder and turns its result
 * into one of three outcomes. These are granted, denied with the list of plainly refused
 * permissions, or the ISdk system-settings warning when only permanent refusals remain. When a
 * rationale is due, it shows a non-cancellable tip whose button asks again. request and
 * requestAgain run the same flow and differ only in their log label.
 */
package com.talletra.sdk.gamecenter.helper;

import android.app.Activity;
import android.content.Context;

import com.belreza.sdk.permission.PermissionUtils;
import com.talletra.sdk.common.utils.LogUtils;
import com.talletra.sdk.common.view.MessageTipAlertDialog;
import com.talletra.sdk.gamecenter.ISdk;

import java.util.List;

/**
 * 渠道 SDK 的授权 Helper
 */
public class PermissionHelper {

    public interface OnPermissionGrantedListener {
        void onPermissionGranted();
    }

    public interface OnPermissionDeniedListener {
        void onPermissionDenied(List<String> deniedList);
    }

    /**
     * The activity is used only for the settings warning; the rationale dialog uses the context
     * that the builder passes in.
     */
    public static void request(final Activity activity, final OnPermissionGrantedListener permissionGranted, final OnPermissionDeniedListener permissionDenied, String... permissions) {
        doRequest("request", activity, permissionGranted, permissionDenied, permissions);
    }

    public static void requestAgain(final Activity activity, final OnPermissionGrantedListener permissionGranted, final OnPermissionDeniedListener permissionDenied, String... permissions) {
        doRequest("requestAgain", activity, permissionGranted, permissionDenied, permissions);
    }

    /**
     * 全部同意 -> granted; 有普通拒绝 -> denied(普通拒绝的权限); 只剩"不再询问"的 -> 提示去系统设置
     */
    private static void doRequest(final String from, final Activity activity, final OnPermissionGrantedListener permissionGranted,
                                  final OnPermissionDeniedListener permissionDenied, String... permissions) {
        // LogUtils prints the permissions array by content, so the requested names appear in the
        // log.
        LogUtils.d(from, "当前申请的权限", permissions);

        PermissionUtils.permission(permissions)
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(Context context, final ShouldRequest shouldRequest) {
                        new MessageTipAlertDialog(context)
                                .setTitleText("温馨提示")
                                .setContentText("游戏需要相关权限才能正常运行，请允许授权。")
                                .setConfirmText("确定")
                                .setConfirmClickListener(new MessageTipAlertDialog.OnMessageTipClickListener() {
                                    @Override
                                    public void onClick(MessageTipAlertDialog dialog) {
                                        dialog.dismissWithAnimation();
                                        // The tip is closed before again(true) is called on the
                                        // pending request, and only from its button, since the
                                        // dialog cannot be cancelled.
                                        shouldRequest.again(true);
                                    }
                                })
                                .show();
                    }
                })
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        LogUtils.i(from, "onGranted:", permissionsGranted);
                        // Both listeners must be non-null, as they are called without a check.
                        permissionGranted.onPermissionGranted();
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        LogUtils.i(from, "permissionsDeniedForever:", permissionsDeniedForever, "permissionsDenied:", permissionsDenied);
                        // Plain refusals take priority: if any permission was refused normally,
                        // the caller gets only those, even when others were refused for good.
                        if (permissionsDenied != null && !permissionsDenied.isEmpty()) {
                            permissionDenied.onPermissionDenied(permissionsDenied);
                        } else if (permissionsDeniedForever != null && !permissionsDeniedForever.isEmpty()) {
                            // 只能到系统设置界面授权
                            ISdk.getInstance().showWarningSystemDialogPermissionDialog(activity);
                        } else {
                            // When both lists are empty or null, the result falls back to granted.
                            permissionGranted.onPermissionGranted();
                        }
                    }
                })
                .request();
    }
}
