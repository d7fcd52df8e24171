package com.belreza.sdk.bean;

/**
 * The SDK server's answer to a login: the game's uid and session token.
 */
public class UToken {
    private boolean suc;
    private int uid;
    private String uToken;

    public boolean isSuc() {
        return suc;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getuToken() {
        return uToken;
    }

    public void setuToken(String uToken) {
        this.uToken = uToken;
    }
}
