/*
 * Collects the title, text, button label and listener through chained setters, then builds a fresh
 * AlertDialog with one positive button each time show is called. The button label has a preset
 * default.
 */
package com.talletra.sdk.common.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 只有一个确定按钮的提示框
 */
public class MessageTipAlertDialog {

    public interface OnMessageTipClickListener {
        void onClick(MessageTipAlertDialog dialog);
    }

    private final Context mContext;
    private String mTitle;
    private String mContent;
    private String mConfirmText = "确定";
    private OnMessageTipClickListener mConfirmListener;
    private AlertDialog mDialog;

    public MessageTipAlertDialog(Context context) {
        mContext = context;
    }

    public MessageTipAlertDialog setTitleText(String title) {
        mTitle = title;
        return this;
    }

    public MessageTipAlertDialog setContentText(String content) {
        mContent = content;
        return this;
    }

    public MessageTipAlertDialog setConfirmText(String confirmText) {
        mConfirmText = confirmText;
        return this;
    }

    public MessageTipAlertDialog setConfirmClickListener(OnMessageTipClickListener listener) {
        mConfirmListener = listener;
        return this;
    }

    /**
     * 不可取消, 只能点确定关闭; 没有监听时点确定直接关闭
     */
    public MessageTipAlertDialog show() {
        // Setters called after show do not change the visible dialog, since their values are read
        // only here.
        mDialog = new AlertDialog.Builder(mContext)
                .setTitle(mTitle)
                .setMessage(mContent)
                .setCancelable(false)
                .setPositiveButton(mConfirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener receives this wrapper, not the DialogInterface, so it can
                        // call dismissWithAnimation.
                        if (mConfirmListener != null) {
                            mConfirmListener.onClick(MessageTipAlertDialog.this);
                        } else {
                            dismissWithAnimation();
                        }
                    }
                })
                .create();
        // mDialog keeps only the dialog built last; calling show twice leaves the first one out of
        // reach of dismissWithAnimation.
        mDialog.show();
        return this;
    }

    public void dismissWithAnimation() {
        // Does nothing before show, or once the dialog is no longer showing.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
