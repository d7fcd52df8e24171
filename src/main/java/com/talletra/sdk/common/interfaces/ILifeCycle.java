/*
 * Lists the nine activity callbacks a channel SDK receives, from start to destroy plus results and
 * new intents; none has a default, so implementers must write all nine.
 */
package com.talletra.sdk.common.interfaces;

import android.content.Intent;

/**
 * 游戏 Activity 的生命周期转发
 */
public interface ILifeCycle {
    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onNewIntent(Intent intent);
}
