/*
 * Routes three application callbacks to the TempSDK singleton, passing this application along;
 * each one runs the framework's super method first.
 */
package com.belreza.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Application base of the game. Hands each application callback to TempSDK.
 */
public class TempApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super so the base context is attached before TempSDK receives this
        // application.
        TempSDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TempSDK.getInstance().appCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TempSDK.getInstance().onAppConfigurationChanged(this, newConfig);
    }
}
