/*
 * Game entry activity. After the base activity's setup, it hands PlatformHelper a PlatformSdk
 * bound to itself, so the channel SDK starts initialising during onCreate. Permission results go
 * straight to the base class.
 */
package com.melveren.x3dgame;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.drararix.x3dgame.X3DGameActivity;
import com.drararix.x3dgame.lib.PlatformHelper;
import com.melveren.x3dgame.platform.PlatformSdk;

public class MainActivity extends X3DGameActivity {

    private final static String TAG = "X3DGameActivity";

    Activity mContext;

    private TextView mTVUid;
    private int mUid = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        // Runs after super.onCreate, so the activity is set up before PlatformSdk starts the SDK
        // on its UI thread.
        PlatformHelper.init(new PlatformSdk(this), this);

        Log.e(TAG, "onResult(); code= Start111 ");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
