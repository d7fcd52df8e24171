// Stand-in for the push-service library's base class, which is not available here. A push arrives
// as the extras of the intent that starts the service: "code" (int), "title" and "desc".
package com.drararix.pushservice;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

public abstract class QdPushService extends Service {

    private static final String TAG = "QdPushService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Hands the push carried by the intent, if any, to popNotificationNow. An intent with none of
     * the three extras carries no push.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null && (extras.containsKey("code") || extras.containsKey("title") || extras.containsKey("desc"))) {
            int code = extras.getInt("code", 0);
            String title = extras.getString("title", "");
            String desc = extras.getString("desc", "");
            Log.d(TAG, "push " + code + " " + title + " " + desc);
            popNotificationNow(code, title, desc);
        } else {
            Log.d(TAG, "onStartCommand: no push");
        }
        return START_STICKY;
    }

    protected abstract void popNotificationNow(int code, String title, String desc);
}
