// Stand-in for the Unity engine's player view, which is not available here. It does no rendering:
// it logs the lifecycle calls, keeps the last injected input event, and records every message the
// Java side sends to the Unity scripts.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    private static final String TAG = "UnityPlayer";

    /** Every UnitySendMessage line, in the order sent. */
    public static final List<String> sentMessages = Collections.synchronizedList(new ArrayList<String>());

    /** The last KeyEvent or MotionEvent injected into the player, or null. */
    public Object lastInjectedEvent = null;

    public UnityPlayer(Context context) {
        super(context);
        Log.d(TAG, "UnityPlayer()");
    }

    /** The engine calls this when its first frame is up; subclasses remove their splash here. */
    public void CallBackRemoveView() {
        Log.d(TAG, "CallBackRemoveView()");
    }

    public void quit() {
        Log.d(TAG, "quit()");
    }

    public void pause() {
        Log.d(TAG, "pause()");
    }

    public void resume() {
        Log.d(TAG, "resume()");
    }

    public void start() {
        Log.d(TAG, "start()");
    }

    public void lowMemory() {
        Log.d(TAG, "lowMemory()");
    }

    public void configurationChanged(Configuration newConfig) {
        Log.d(TAG, "configurationChanged(" + newConfig + ")");
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "windowFocusChanged(" + hasFocus + ")");
    }

    public boolean injectEvent(KeyEvent event) {
        lastInjectedEvent = event;
        Log.d(TAG, "injectEvent(" + event + ")");
        return true;
    }

    public boolean injectEvent(MotionEvent event) {
        lastInjectedEvent = event;
        Log.d(TAG, "injectEvent(" + event + ")");
        return true;
    }

    /** Prints "UnitySendMessage <gameObject>.<method> <message>" and records the same line. */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = "UnitySendMessage " + gameObject + "." + method + " " + message;
        System.out.println(line);
        sentMessages.add(line);
    }
}
