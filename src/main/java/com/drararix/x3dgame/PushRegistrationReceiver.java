/*
 * Starts PushService each time a broadcast reaches this receiver.
 */
package com.drararix.x3dgame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

public class PushRegistrationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent iStartServ = new Intent(context, PushService.class);
		Log.d("push_test","onReceive()");
		// From API 26, service starts from the background must use startForegroundService, and the
		// started service must then call startForeground promptly.
		if (Build.VERSION.SDK_INT >= 26) {
			context.startForegroundService(iStartServ);
		} else {
			context.startService(iStartServ);
		}
		
	}
}
