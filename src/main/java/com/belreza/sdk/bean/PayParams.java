/*
 * Plain holder of one purchase, filled in before TempGameCenter.orderAndPay. No setter checks its
 * value, so empty strings and zero or negative numbers are stored as given.
 */
package com.belreza.sdk.bean;

public class PayParams {
    private int buyNum;
    private int coinNum;
    /**
     * Free text; null unless setExtension is called.
     */
    private String extension;
    /**
     * In fen.
     */
    private int price;
    private int ratio;
    private String productId;
    private String productName;
    private String productDesc;
    private String roleId;
    /**
     * roleLevel is an int here, whereas UserExtraData keeps it as text and checks it for digits.
     */
    private int roleLevel;
    private String roleName;
    /**
     * serverId is text here, while UserExtraData.serverID is an int that must be above zero.
     */
    private String serverId;
    private String serverName;
    private String vip;
    private String union;
    /**
     * Set from the SDK server's order before the channel pays.
     */
    private String orderID;

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public int getPrice() {
        return price;
    }

    /**
     * Expects fen, so a 6.00 yuan item is setPrice(600) and a 0.99 yuan item is setPrice(99).
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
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

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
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

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setUnion(String union) {
        this.union = union;
    }

    /**
     * Null until setOrderID is called, so reading it before the server's order exists gives null.
     */
    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }
}
