/*
 * Pairs a parameter map with its target address; signedPost passes it as the single argument to
 * its background task.
 */
package com.belreza.sdk.utils;

import java.util.Map;

public class RequestParams {
    public Map<String, String> params;
    public String reqAddress;

    public RequestParams(Map<String, String> params, String reqAddress) {
        this.params = params;
        this.reqAddress = reqAddress;
    }
}
