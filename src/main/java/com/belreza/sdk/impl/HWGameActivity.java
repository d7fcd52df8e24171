package com.belreza.sdk.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The virtual channel's login and pay page, opened on the "url" extra (pay pages also get price,
 * subject and account). The page posts its request through the "sdk" JavaScript interface.
 */
public class HWGameActivity extends Activity {
    private static final String[] PAGE_EXTRAS = {"price", "subject", "account"};

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(this, "sdk");
        Uri.Builder url = Uri.parse(getIntent().getStringExtra("url")).buildUpon();
        for (String extra : PAGE_EXTRAS) {
            if (getIntent().hasExtra(extra)) {
                url.appendQueryParameter(extra, getIntent().getStringExtra(extra));
            }
        }
        webView.loadUrl(url.toString());
    }

    /**
     * Called by the page with its request as JSON; the server's answer ends the login or the
     * payment and closes the page.
     */
    @JavascriptInterface
    public void request(final String params) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final boolean isPay = "pay".equals(methodOf(params));
                TempSDKDefaultSDK.getInstance().request(params, new RequestCallBack() {
                    @Override
                    public void onResult(int errorCode, JSONObject jsonObject) {
                        super.onResult(errorCode, jsonObject);
                        if (isPay) {
                            TempSDKDefaultSDK.getInstance().getPayResult(jsonObject);
                        } else {
                            TempSDKDefaultSDK.getInstance().getLoginResult(jsonObject);
                        }
                        finish();
                    }
                });
            }
        });
    }

    private static String methodOf(String params) {
        try {
            return new JSONObject(params).optString("method");
        } catch (JSONException e) {
            return "";
        }
    }
}
