/*
 * Every plugin answers whether it supports a method named by text.
 */
package com.belreza.sdk.inter;

public interface IPlugin {
    boolean isSupportMethod(String methodName);
}
