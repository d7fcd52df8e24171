/*
 * Push service subclass whose notification hook builds a single-top launch intent for
 * X3DGameActivity, obtains a PendingIntent for it and logs.
 */
package com.drararix.x3dgame;

import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

import com.drararix.pushservice.QdPushService;

public class PushService extends QdPushService {

	public PushService() {
		super();
		Log.d("push_test","Constructor - PushService()");
	
	}
	
	
    @Override
	protected void popNotificationNow(int code, String title, String desc) {
		// 这里仅作示例，可以切换为启动某个Activity或Service
        Intent intentTab = new Intent(this, X3DGameActivity.class);
        // If the activity is already on top of the stack, it gets this intent through onNewIntent
        // instead of a new instance being created.
        intentTab.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent.getActivity(this, 0, intentTab, 0);
        Log.d("push_test","popNotificationNow : PushService()");
        Log.d("push_test","popNotificationNow : PushService() --- end");

	}
	
	
}
