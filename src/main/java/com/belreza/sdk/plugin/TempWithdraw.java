/*
 * Holds the optional withdrawal plugin as a lazily created singleton and forwards withdrawal and
 * WeChat authorisation requests to it. It also shows a QR-code dialog whose image can be saved to
 * the album. init loads the plugin from PluginFactory with no fallback. When the plugin is absent,
 * isSupport returns false, and withdraw and checkWXAuthorization return without calling their
 * listeners.
 */
package com.belreza.sdk.plugin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.belreza.sdk.PluginFactory;
import com.belreza.sdk.bean.PayParams;
import com.belreza.sdk.bean.WithdrawBean;
import com.belreza.sdk.helper.WechatHelper;
import com.belreza.sdk.inter.IAuthorizationListener;
import com.belreza.sdk.inter.IWithdraw;
import com.belreza.sdk.inter.IWithdrawListener;
import com.belreza.sdk.utils.FileUtil;
import com.belreza.sdk.utils.ImageUtils;
import com.belreza.sdk.utils.LogUtils;
import com.belreza.sdk.view.CommonDialog;

import java.io.File;

public class TempWithdraw {
    private IWithdraw withdrawPlugin;
    public PayParams params = null;

    public static TempWithdraw getInstance() {
        if (instance == null) {
            instance = new TempWithdraw();
        }
        return instance;
    }

    private static TempWithdraw instance = null;

    private TempWithdraw() {
    }

    public void init() {
        withdrawPlugin = (IWithdraw) PluginFactory.getInstance().initPlugin(IWithdraw.PLUGIN_TYPE);
        // The log line records whether the factory returned a plugin; failure is only logged, and
        // later calls check for null.
        LogUtils.w("temp withdraw plugin init " + ((withdrawPlugin != null) ? "success" : "fail"));
    }

    /**
     * 检测是否支持此方法
     *
     * @param event 调用方法
     * @return false 不支持，true 支持
     */
    public boolean isSupport(String event) {
        //判空
        if (withdrawPlugin == null) {
            return false;
        }
        return withdrawPlugin.isSupportMethod(event);
    }

    /**
     * The listener goes straight to the plugin; with no plugin it is never called.
     */
    public void withdraw(WithdrawBean bean, @NonNull IWithdrawListener listener) {
        if (withdrawPlugin == null) {
            return;
        }
        withdrawPlugin.withdraw(bean, listener);
    }

    public void checkWXAuthorization(int uid, @NonNull IAuthorizationListener authorizationListener) {
        if (withdrawPlugin == null) {
            LogUtils.w("当前没有微信授权插件");
            return;
        }

        // A uid of zero or below gets code 43 before any lookup. An account already bound to
        // WeChat gets code 42. Only other users reach the plugin's authorisation request.
        if (uid <= 0) {
            authorizationListener.authorizationResult(43, "当前uid 异常，请重新登录");
            return;
        }
        boolean isBindWX = WechatHelper.getInstance().isBindWX(uid);
        if (isBindWX) {
            authorizationListener.authorizationResult(42, "当前用户已授权");
            return;
        }
        withdrawPlugin.requestWXAuthorise(authorizationListener);
    }


    public void showPublicAccountQRCode(Activity activity, String url, String msg) {
        CommonDialog dialog = new CommonDialog(activity, CommonDialog.IMAGE_TYPE);
        dialog.setImg(url);
        dialog.setContentText(msg);
        dialog.setConfirmText("保存");
        dialog.setConfirmClickListener(new CommonDialog.OnMessageTipClickListener() {
            @Override
            public void onClick(CommonDialog clickedDialog) {
                // The bitmap is read from the captured dialog, not from clickedDialog. When
                // getBitmap returns null, nothing is saved, but the dialog still closes below.
                Bitmap bitmap = dialog.getBitmap();
                if (bitmap != null) {
                    // 将二维码图片保存至相册
                    File file = ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.JPEG);
                    // The toast appears only when the saved file's path exists; otherwise nothing
                    // tells the user.
                    boolean checkFileExist = FileUtil.checkFileExist(file.getPath());
                    if (checkFileExist) {
                        Toast.makeText(activity, "保存成功", Toast.LENGTH_SHORT).show();
                    }
                }
                // The dialog is dismissed on every confirm click, whether or not the save worked.
                clickedDialog.dismissWithAnimation();
            }
        });
        dialog.show();


    }

}
