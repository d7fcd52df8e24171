/*
 * Result of a payment as handed to ITempSDKListener.onPayResult; productID can only be set here,
 * while productName and extension can be both set and read.
 */
package com.belreza.sdk.bean;

public class PayResult {
    private String productID;
    private String productName;
    private String extension;

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
