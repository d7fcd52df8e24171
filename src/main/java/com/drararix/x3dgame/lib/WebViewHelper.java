/*
 * Hosts a full-screen WebView that opens the URL passed in the launching intent's "url" extra and
 * keeps link navigation inside the same view. Back steps through the page history before leaving
 * the activity. When a page asks for a file, MyWebChromeClient stores one pending callback and
 * openPhotoLibrary starts the system picker. onActivityResult then runs the picked image through
 * afterChosePic, which re-encodes it as a JPEG in the cache directory and hands that file's Uri,
 * or null, back to the page. Request codes other than INTENT_GET_PHOTO are passed to
 * PlatformHelper.
 */
package com.drararix.x3dgame.lib;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drararix.x3dgame.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class WebViewHelper extends Activity
{
    private WebView webview;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Resources resources          = getResources();
        // The layout is looked up by name at runtime rather than through a generated R.layout
        // constant.
        int resid                    = resources.getIdentifier("x3dgame_webview", "layout", getPackageName());
        setContentView(resid);

        Bundle intent_extras = getIntent().getExtras();
        String url = intent_extras.getString("url");

        webview = findViewById(R.id.webview);

        // 启用支持Javascript
        WebSettings mSettings = webview.getSettings();
        // JavaScript and zoom are turned on before the URL is loaded, so the first page already
        // runs with them.
        mSettings.setJavaScriptEnabled(true);
        mSettings.setSupportZoom(true);
        webview.loadUrl(url);
        webview.setWebViewClient(new MyWebViewClient());
        webview.setWebChromeClient(new MyWebChromeClient());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.e("WebViewHelper", "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // When Back has no history to go to, and for every other key, the activity finishes before
        // the default key handling runs.
        if(keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack())
        {
            webview.goBack();//后退
            return true;
        }
        finish();
        return super.onKeyDown(keyCode, event);
    }

    private class MyWebViewClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Returning true after loading the URL here keeps every link in this WebView instead
            // of handing it to another app.
            view.loadUrl(url);// 使用当前WebView处理跳转
            return true;
        }
    }

    /**
     * Request code that onActivityResult uses to tell the photo pick apart from results meant for
     * PlatformHelper.
     */
    public static final int INTENT_GET_PHOTO = 1100;

    public void openPhotoLibrary() {
        // Wrapped in runOnUiThread so it can be called from WebView callback threads; the result
        // comes back in onActivityResult with INTENT_GET_PHOTO.
        runOnUiThread(new Runnable() {
            public void run(){
                Intent getPhotoIntent = new Intent();
                getPhotoIntent.setType("image/*");
                getPhotoIntent.setAction(Intent.ACTION_GET_CONTENT);

                // A null chooser title leaves the system default heading.
                getPhotoIntent = Intent.createChooser(getPhotoIntent, null );
                WebViewHelper.this.startActivityForResult(getPhotoIntent, INTENT_GET_PHOTO);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != INTENT_GET_PHOTO) {
            PlatformHelper.onActivityResult(requestCode, resultCode, data);
            return;
        }

        Uri uri = afterChosePic(data);
        // The pending callback gets the URI, or null when the pick was cancelled or failed, and is
        // cleared. While it is set, openFileChooser ignores new requests.
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(uri);
            mUploadMessage = null;
        }
    }

    /**
     * Holds at most one page callback waiting for a picked file; openFileChooser sets it and
     * onActivityResult consumes it.
     */
    ValueCallback<Uri> mUploadMessage;

    private class MyWebChromeClient extends WebChromeClient {
        /**
         * These openFileChooser overloads all funnel into the two-argument form; acceptType and
         * capture are ignored, and the picker always asks for images.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            if (mUploadMessage != null)
                return;
            mUploadMessage = valueCallback;
            openPhotoLibrary();
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            openFileChooser(valueCallback, acceptType);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Adapts the single-Uri flow to the array callback that onShowFileChooser expects; a
            // null Uri is passed on as null instead of an empty array.
            ValueCallback<Uri> callback = new ValueCallback<Uri>() {
                @Override
                public void onReceiveValue(Uri uri) {
                    filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
                }
            };
            openFileChooser(callback, "");
            // True only when this request was accepted. If another callback is still pending,
            // openFileChooser returns early and false tells the WebView no chooser was shown.
            return mUploadMessage == callback;
        }
    }

    /**
     * Decodes the picked content into a Bitmap and writes it to the cache directory as a JPEG at
     * quality 100. Any failure along the way (null intent, open error, out of memory while
     * decoding, write error) yields null.
     */
    private Uri afterChosePic(Intent data) {
        if (data == null) {
                Log.e("WebViewHelper:", "Intent is null!!!");
            return null;
        }
        Uri selectedImage = data.getData();

        Bitmap bitmap = null;
        try {
            InputStream inputstream = getContentResolver().openInputStream(selectedImage);
            try {
                bitmap = BitmapFactory.decodeStream(inputstream);
            } catch (OutOfMemoryError e) {
                Log.e("WebViewHelper:", "OutOfMemoryError!!!");
                e.printStackTrace();
            }
            inputstream.close();
        } catch (FileNotFoundException e) {
            Log.e("WebViewHelper:", "FileNotFoundException!!!");
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("WebViewHelper:", "IOException!!!");
            e.printStackTrace();
        }

        if (bitmap != null) {
            // The name uses whole seconds, so curTime 42 gives imagepicker_42.jpg. Two picks in
            // the same second share a name, and the later write replaces the earlier file.
            long curTime = System.currentTimeMillis() / 1000;
            String tmp_file_name    = String.format("imagepicker_%s.jpg", curTime);
            String tmp_file_path    = Unity3DHelper.getSdcardCachePath() + File.separator + tmp_file_name;
            Log.d("WebViewHelper", "onpickfinish ->" + tmp_file_path);
            File tmp_file           = new File(tmp_file_path);
            try (BufferedOutputStream output_stream = new BufferedOutputStream(new FileOutputStream(tmp_file))) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output_stream);
                output_stream.flush();
                Log.d("WebViewHelper", "output_stream is_success");
            } catch (Exception e) {
                Log.e("WebViewHelper", "output_stream is_fail");
                e.printStackTrace();
                return null;
            }
            // A file Uri pointing at the re-encoded copy is returned, not the content Uri the
            // picker gave.
            return Uri.fromFile(tmp_file);

        } else {
            Log.e("WebViewHelper:", "onPickFinish bitmap is null!!!");
            return null;
        }
    }
}
