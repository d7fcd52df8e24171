package com.belreza.sdk.bean;

public class InitResult {
    private boolean sdkExit;
    private String extension;

    /**
     * @param sdkExit whether the channel shows its own exit dialog
     */
    public InitResult(boolean sdkExit) {
        this.sdkExit = sdkExit;
    }

    public boolean isSDKExit() {
        return sdkExit;
    }

    public String getExtension() {
        return extension;
    }
}
