/*
 * Contract for code that wants the game activity's lifecycle, result, permission, intent and key
 * events; onKeyDown returns a boolean, while every other callback returns void.
 */
package com.belreza.sdk.inter;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

/**
 * The game activity's callbacks, as TempSDK forwards them.
 */
public interface IActivityCallback {
    void onCreate();

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onNewIntent(Intent intent);

    boolean onKeyDown(int keyCode, KeyEvent event);
}
