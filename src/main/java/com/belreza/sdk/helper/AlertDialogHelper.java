/*
 * Shows two CommonDialog prompts built on the SDK context. The first is an API error notice whose
 * confirm button ends the process. The second asks whether to exit, and the caller may replace its
 * confirm action. apiError first checks TempCheckUtils.showApiCheckDialog and builds its dialog
 * only inside the Runnable given to runOnMainThread. exitDialog builds and shows its dialog on the
 * calling thread. In both, a null or empty title becomes the fixed default title.
 */
package com.belreza.sdk.helper;

import android.text.TextUtils;
import android.util.Log;

import com.belreza.sdk.TempSDK;
import com.belreza.sdk.utils.LogUtils;
import com.belreza.sdk.utils.TempCheckUtils;
import com.belreza.sdk.view.CommonDialog;

/**
 * 弹窗的Helper
 */

public class AlertDialogHelper {

    /**
     * api 错误提示
     */
    public static void apiError(final String title, final String errorMsg) {
        // Logging happens before the gate, so the error is recorded even when the channel
        // suppresses the dialog.
        LogUtils.w("title:" + title, "errorMsg:" + errorMsg);
        if (!TempCheckUtils.showApiCheckDialog()){
            Log.w("temp sdk ==> ","当前渠道不需要api错误的对话框提示");
            return;
        }
        TempSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Any exception while building or showing the dialog is printed and swallowed,
                // leaving no dialog and the process running.
                try {

                    new CommonDialog(TempSDK.getInstance().getContext())
                            .setTitleText(TextUtils.isEmpty(title) ? "温馨提示" : title)
                            .setContentText(errorMsg)
                            .setConfirmText("确定")
                            .setConfirmClickListener(new CommonDialog.OnMessageTipClickListener() {
                                @Override
                                public void onClick(CommonDialog dialog) {
                                    dialog.dismissWithAnimation();
                                    // Exits the process with status 0 right after starting the
                                    // dismiss animation.
                                    System.exit(0);
                                }
                            }).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * api 退出的时候的提示
     */
    public static void exitDialog(String title, CommonDialog.OnMessageTipClickListener confirmClickListener) {
        CommonDialog alertDialog = new CommonDialog(TempSDK.getInstance().getContext())
                .setTitleText(TextUtils.isEmpty(title) ? "温馨提示" : title)
                .setContentText("是否退出游戏？")
                .setCancelText("取消")
                .setCancelClickListener(new CommonDialog.OnMessageTipClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog) {
                        dialog.dismissWithAnimation();
                    }
                })
                .setConfirmText("确定")
                .setConfirmClickListener(confirmClickListener != null ? confirmClickListener : new CommonDialog.OnMessageTipClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog) {
                        dialog.dismissWithAnimation();
                        TempSDK.getInstance().onResult(33, "exit success!");
                        TempSDK.getInstance().onExitResult();
                    }
                });
        alertDialog.setCancelable(true);//点击空白区域可以关闭
        alertDialog.show();
    }
}
