/*
 * Application class that adds nothing to TempApplication's own startup.
 */
package com.melveren.x3dgame;

import com.belreza.sdk.TempApplication;

public class GameApplication extends TempApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
