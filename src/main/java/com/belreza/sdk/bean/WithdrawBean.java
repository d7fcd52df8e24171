package com.belreza.sdk.bean;

/**
 * A withdrawal request handed to the withdraw plugin.
 */
public class WithdrawBean {
}
