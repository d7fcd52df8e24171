/*
 * Mutable account record returned after login: numeric uid, user name, session id and login
 * method, each set and read through plain accessors. toString prints all four, the uid unquoted
 * and the strings in single quotes.
 */
package com.talletra.sdk.user.bean;

/**
 * 登录成功后返回给游戏的账号信息
 */
public class ChannelLoginBean {
    /**
     * An int here, unlike the String uid in ChannelPayParam; an unset uid reads 0.
     */
    private int uid;
    private String userName;
    private String sessionId;
    // 登录方式, 如 guest
    private String method;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    @Override
    public String toString() {
        return "ChannelLoginBean{" +
                "uid=" + uid +
                ", userName='" + userName + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", method='" + method + '\'' +
                '}';
    }
}
