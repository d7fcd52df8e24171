/*
 * Activity helpers for the SDK: switching to the game's configured activity, finishing every
 * activity SDKUtils tracks, and telling whether an activity is still usable.
 */
package com.belreza.sdk.utils;

import android.app.Activity;
import android.content.Intent;

import com.belreza.sdk.TempSDK;
import com.belreza.sdk.constant.TempConstants;

public final class ActivityUtils {

    /**
     * Opens the game activity named by the developer config and closes the one given.
     */
    public static void jumpGameActivity(Activity activity) {
        String gameActivity = TempSDK.getInstance().getSDKParams().getString(TempConstants.KEY_GAME_ACTIVITY);
        LogUtils.w("jumpGameActivity", gameActivity);
        try {
            // finish runs only after startActivity succeeds, so an unknown class name leaves the
            // current activity open and only logs the name.
            activity.startActivity(new Intent(activity, Class.forName(gameActivity)));
            activity.finish();
        } catch (ClassNotFoundException e) {
            LogUtils.e("游戏Activity不存在", gameActivity);
        }
    }

    public static void finishAllActivities() {
        // Walks a copy from SDKUtils, so activities finishing during the loop cannot change the
        // list being walked.
        for (Activity activity : SDKUtils.getActivityList()) {
            activity.finish();
        }
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
