package com.drararix.x3dgame;

/**
 * Something that initialises an SDK when SDKDelegate runs its delegates.
 */
public interface ISDKDelegate {
    void InitSDKDelegate();
}
