package com.belreza.sdk.plugin;

import java.util.ArrayList;
import java.util.List;

/**
 * The permissions the channel needs asked for at the splash. This channel asks for its own in its
 * SDK (meta-data REQUEST_PERMISSION), so the list is empty.
 */
public class TempPermission {
    private static TempPermission instance = null;
    private List<String> channelPermissions;

    private TempPermission() {
    }

    public static TempPermission getInstance() {
        if (instance == null) {
            instance = new TempPermission();
        }
        return instance;
    }

    public void init() {
        channelPermissions = new ArrayList<String>();
    }

    public List<String> channelNeedPermssion() {
        return channelPermissions;
    }
}
