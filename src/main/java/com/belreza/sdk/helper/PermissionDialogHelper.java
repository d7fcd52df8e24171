/*
 * Shows the CommonDialog prompts used around runtime permission requests: a rationale prompt, a
 * prompt pointing the user to app settings, and a final prompt that finishes all activities and
 * exits. The rationale prompt's confirm button passes true to the ShouldRequest handed in by
 * PermissionUtils before dismissing. The settings prompt reports its confirm to an optional
 * DialogListener. The two Activity-based methods first check ActivityUtils.isActivityAlive and
 * return without a dialog otherwise.
 */
package com.belreza.sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.belreza.sdk.permission.PermissionUtils;
import com.belreza.sdk.utils.ActivityUtils;
import com.belreza.sdk.utils.LogUtils;
import com.belreza.sdk.utils.ResourcesUtils;
import com.belreza.sdk.view.CommonDialog;

/**
 * 权限弹窗的Helper
 */

public class PermissionDialogHelper {

    /**
     * 显示自定义提示框，提示用户开启权限
     */
    public static void showRationaleDialog(Context activity, final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
        // activity must be non-null, because getClass() is called here before anything checks it.
        Log.w("temp sdk ==> ", "showRationaleDialog，activity:" + activity.getClass().getName());
        LogUtils.w("showRationaleDialog", activity);
        new CommonDialog(activity)
                .setTitleText("温馨提示")
                .setContentText(activity.getString(ResourcesUtils.stringId("temp_permission_rationale_message")))
                .setConfirmText("确定")
                .setConfirmClickListener(new CommonDialog.OnMessageTipClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog) {
                        shouldRequest.again(true);
                        dialog.dismissWithAnimation();
                    }
                })
                .show();
    }

    public static void showOpenAppSettingDialog(Activity activity, final DialogListener dialogListener) {
        // Passing null content makes the three-argument version fall back to the denied-forever
        // resource message.
        showOpenAppSettingDialog(activity, null, dialogListener);
    }

    /**
     * 显示自定义提示框，提示用户手动开启权限
     */
    public static void showOpenAppSettingDialog(Activity activity, String content, final DialogListener dialogListener) {
        Log.d("temp sdk ==> ", "showOpenAppSettingDialog");
        if (!ActivityUtils.isActivityAlive(activity)) {
            Log.e("temp sdk ==> ", "showOpenAppSettingDialog -> activity is null or finish");
            LogUtils.w("activity is null or finish");
            return;
        }
        String contentText = TextUtils.isEmpty(content) ? activity.getString(ResourcesUtils.stringId("temp_permission_denied_forever_message")) : content;
        CommonDialog openAppSettingDialog = new CommonDialog(activity)
                .setTitleText("温馨提示")
                .setContentText(contentText)
                .setConfirmText("确定")
                .setConfirmClickListener(new CommonDialog.OnMessageTipClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog) {
                        dialog.dismissWithAnimation();
                        // The listener is optional; when it is null, confirming only dismisses.
                        if (dialogListener != null) dialogListener.onConfirmListener();
                    }
                });
        // Marked non-cancelable, so the confirm button is the intended way out and the only route
        // to dialogListener.
        openAppSettingDialog.setCancelable(false);
        openAppSettingDialog.show();
    }

    /**
     * Callbacks for showOpenAppSettingDialog, which calls onConfirmListener after starting the
     * dialog's dismiss.
     */
    public interface DialogListener {

        void onConfirmListener();

        void onCancelListener();

    }

    /**
     * 拒绝授权弹出框
     */
    public static void showCloseDialogRefusePermission(Activity activity) {
        Log.w("temp sdk ==> ", "showCloseDialogRefusePermission");
        if (!ActivityUtils.isActivityAlive(activity)) {
            // The log distinguishes a null activity from one that is finishing or destroyed.
            LogUtils.w(activity == null ? "activity can't be null" : ("activity(" + activity.getClass().getSimpleName() + ") is finish or destory"));
            return;
        }
        Log.w("temp sdk ==> ", "activity:" + activity.getClass().getName());
        CommonDialog closeDialog = new CommonDialog(activity)
                .setTitleText("温馨提示")
                .setContentText("由于游戏缺少相关权限的授权，将无法正常运行！" +
                        "用户可以重启游戏或手动到设置界面进行授权。点击确定后，将会退出游戏！")
                .setConfirmText("确定")
                .setConfirmClickListener(new CommonDialog.OnMessageTipClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog) {
                        dialog.dismissWithAnimation();
                        // All activities are finished before the process exits with status 0.
                        ActivityUtils.finishAllActivities();
                        System.exit(0);
                    }
                });

        closeDialog.show();
    }
}
