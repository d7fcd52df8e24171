package com.belreza.sdk.antiaddiction;

import java.util.Timer;

/**
 * Holds the play-time timer of the anti-addiction rules; a logout stops it.
 */
public class TempAntiAddiction {
    private static TempAntiAddiction instance;
    private Timer timer;

    private TempAntiAddiction() {
    }

    public static TempAntiAddiction getInstance() {
        if (instance == null) {
            instance = new TempAntiAddiction();
        }
        return instance;
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
