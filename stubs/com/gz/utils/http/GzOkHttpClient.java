// Stand-in for the outside com.gz HTTP client, which can't be had here: set-up only logs.
package com.gz.utils.http;

import android.util.Log;

public class GzOkHttpClient {

    private static GzOkHttpClient instance;

    private GzOkHttpClient() {
    }

    public static synchronized GzOkHttpClient getInstance() {
        if (instance == null) {
            instance = new GzOkHttpClient();
        }
        return instance;
    }

    public void initOkHttpUtils() {
        Log.i("GzOkHttpClient stand-in", "initOkHttpUtils");
    }
}
