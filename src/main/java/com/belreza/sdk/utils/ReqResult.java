package com.belreza.sdk.utils;

/**
 * Receives a request's answer on the main thread; null when there was none.
 */
public interface ReqResult {
    void requestResult(String result);
}
