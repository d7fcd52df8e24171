package com.belreza.sdk.inter;

public interface IAuthorizationListener {
    /**
     * 42 already authorized, 43 not logged in, 44 the public account's QR code is shown.
     */
    void authorizationResult(int code, String msg);
}
