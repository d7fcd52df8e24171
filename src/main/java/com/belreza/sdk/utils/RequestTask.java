/*
 * Runs one HTTP POST off the main thread and hands the response text to a ReqResult callback on
 * the main thread, optionally showing a non-cancelable progress dialog over an Activity in the
 * meantime. onPreExecute shows the dialog, doInBackground posts the first RequestParams, and
 * onPostExecute dismisses the dialog before delivering the result. The dialog appears only when an
 * Activity was given and isShowDialog is true.
 */
package com.belreza.sdk.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

/**
 * @describe : HTTP 请求异步类
 */
public class RequestTask extends AsyncTask<RequestParams, Void, String> {
    private Activity taskActivity = null;
    private ProgressDialog loadingDialog = null;
    private ReqResult reqResult = null;
    private boolean isShowDialog = false;   // 是否显示圈圈

    public RequestTask(Activity activity, ReqResult reqResult) {
        taskActivity = activity;
        this.reqResult = reqResult;
        isShowDialog = true;
    }

    public RequestTask(Activity activity, boolean isShowDialog, ReqResult reqResult) {
        taskActivity = activity;
        this.reqResult = reqResult;
        this.isShowDialog = isShowDialog;
    }


    // 在子线程执行后获取json数据，再通过实现接口方式将json数据返回上层
    public RequestTask(ReqResult reqResult) {
        this.reqResult = reqResult;
        taskActivity = null;
        isShowDialog = true;
    }

    @Override
    protected void onPreExecute() {

        if (taskActivity == null) {
            return;
        }

        showProgressDialog(taskActivity, "正在请求服务器...");
    }

    @Override
    protected String doInBackground(RequestParams... params) {
        // Only the first RequestParams is used; an empty address short-circuits to a null result
        // without sending a request.
        RequestParams rParams = params[0];

        if (TextUtils.isEmpty(rParams.reqAddress)) {
            return null;
        }

        String result = HttpUtils.httpPost(rParams.reqAddress, rParams.params);

        LogUtils.d("RequestTask", "doInBackground", "url：" + rParams.reqAddress, "params:" + rParams.params, "result:" + result);
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        if (taskActivity != null) {
            hideProgressDialog(taskActivity);
        }
        // Receives whatever doInBackground returned, so a null result reaches the callback when
        // the address was empty.
        reqResult.requestResult(result);
    }


    /**
     * 【等待滚动】 mActivity 对应的Activity，title：显示标题
     */
    private void showProgressDialog(Activity mActivity, String title) {
        if (!isShowDialog) {
            return;
        }

        try {
            // A live dialog is reused rather than stacked, so repeated calls show at most one.
            if (loadingDialog != null) {
                return;
            }
            // isDestroyed exists only from API 17, so older devices can check isFinishing alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
                    LogUtils.e("RequestTask", "showProgressDialog -> Activity 为空，或已被销毁");
                    return;
                }
            } else {
                if (mActivity == null || mActivity.isFinishing()) {
                    LogUtils.e("RequestTask", "showProgressDialog -> Activity 为空，或已被销毁");
                    return;
                }
            }
            loadingDialog = new ProgressDialog(mActivity);
            loadingDialog.setIndeterminate(true);
            //点对话框以外的部分，也不能取消掉对话框，跟点击对话框区域的一样（点对话框内的是不能取消的）
            loadingDialog.setCancelable(false);
            loadingDialog.setMessage(title);
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏 对话框
     */
    private void hideProgressDialog(Activity activity) {

        if(loadingDialog==null) {
            return;
        }
        try{
            if(loadingDialog != null)
                loadingDialog.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }

        // Clearing the field lets a later showProgressDialog create a new dialog.
        loadingDialog = null;

    }
}
