/*
 * Mutable holder for one payment request: payer identifiers, the product bought and its amount,
 * the game's order number, and the role and server the purchase belongs to. Every field is set and
 * read through plain accessors with no checks, so nulls, empty strings and a zero amount pass
 * through unchanged.
 */
package com.talletra.sdk.pay.bean;

/**
 * 渠道支付参数
 */
public class ChannelPayParam {
    /**
     * Kept as a String, whereas ChannelLoginBean and ChannelUser hold the uid as an int, so a
     * login uid such as 1001 must become the text "1001" to go here.
     */
    private String uid;
    private String account;
    private String sessionId;
    // 金额, 单位分
    private int amount;
    private String productId;
    private String productName;
    private String productDesc;
    private String cpOrderNo;
    private String roleId;
    private String roleName;
    private String serverId;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public void setCpOrderNo(String cpOrderNo) {
        this.cpOrderNo = cpOrderNo;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and amount is not, e.g. "amount=600,
        // productId='p1'"; an unset string prints as 'null'.
        return "ChannelPayParam{" +
                "uid='" + uid + '\'' +
                ", account='" + account + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", amount=" + amount +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", cpOrderNo='" + cpOrderNo + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", serverId='" + serverId + '\'' +
                '}';
    }
}
