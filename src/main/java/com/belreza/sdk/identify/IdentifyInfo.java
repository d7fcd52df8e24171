package com.belreza.sdk.identify;

/**
 * The identity record the SDK server keeps for a uid: identify 1 when the user is verified, adult 1
 * when of age.
 */
public class IdentifyInfo {
    private int uid;
    private int identify;
    private int adult;

    public boolean isIdentify() {
        return identify == 1;
    }

    public boolean isAdult() {
        return adult == 1;
    }
}
