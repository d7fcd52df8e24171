package com.drararix.x3dgame.lib;

/**
 * A platform function registered with PlatformInterfaceManager under an id.
 */
public interface PlatformInterface {
    String PlatformFunc(String args, int callback);
}
