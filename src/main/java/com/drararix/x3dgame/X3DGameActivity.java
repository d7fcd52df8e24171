/*
 * Wires the game activity into the platform layer. On create it hands itself to the image picker,
 * sound recorder and Unity3D helpers and then starts the inherited permission step. Every other
 * callback calls its superclass first and then the same-named static method of PlatformHelper.
 * Activity results are split by request code between the image picker and PlatformHelper.
 */
package com.drararix.x3dgame;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drararix.x3dgame.lib.ImagePickerHelper;
import com.drararix.x3dgame.lib.PlatformHelper;
import com.drararix.x3dgame.lib.SoundRecorderHelper;
import com.drararix.x3dgame.lib.Unity3DHelper;

/**
 * The game activity. Hands itself to the static helpers, starts the base-permission round and
 * forwards lifecycle, intents, configuration, focus and results to PlatformHelper.
 */
public class X3DGameActivity extends GameBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helpers keep a static reference to this activity; Unity3DHelper, for one, returns no
        // cache path until init has run.
        ImagePickerHelper.init(this);
        SoundRecorderHelper.init(this);
        Unity3DHelper.init(this);
        // Inherited permission step, run last so that the helpers are already set up when it
        // starts.
        addPermisson();
    }

    @Override
    protected void onStart() {
        super.onStart();
        PlatformHelper.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlatformHelper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlatformHelper.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        PlatformHelper.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PlatformHelper.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // As in every forwarded callback here, super runs before PlatformHelper.onDestory.
        PlatformHelper.onDestory();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PlatformHelper.onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        PlatformHelper.onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        PlatformHelper.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results go to both the base activity and PlatformHelper, so a request started by either
        // side is seen by both.
        PlatformHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The platform layer receives the same bundle the base activity has just written to.
        PlatformHelper.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The image picker's own request codes go back to it; everything else is the SDK's.
        if (requestCode == ImagePickerHelper.INTENT_TAKE_PICTURE
                || requestCode == ImagePickerHelper.INTENT_GET_PHOTO) {
            // The picker's codes are never forwarded to PlatformHelper, so SDK request codes must
            // not reuse these two values.
            ImagePickerHelper.onPickFinish(requestCode, resultCode, data);
        } else {
            PlatformHelper.onActivityResult(requestCode, resultCode, data);
        }
    }
}
