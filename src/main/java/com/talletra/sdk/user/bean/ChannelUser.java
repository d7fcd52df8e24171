/*
 * Immutable snapshot of the logged-in user whose uid, name and session id are final fields set
 * once by the constructor and printed by toString.
 */
package com.talletra.sdk.user.bean;

/**
 * 当前登录的渠道用户
 */
public class ChannelUser {
    private final int uid;
    private final String userName;
    private final String sessionId;

    public ChannelUser(int uid, String userName, String sessionId) {
        this.uid = uid;
        this.userName = userName;
        this.sessionId = sessionId;
    }

    @Override
    public String toString() {
        return "ChannelUser{uid=" + uid + ", userName='" + userName + "', sessionId='" + sessionId + "'}";
    }
}
