/*
 * Receives the outcome of a withdrawal as a code and a message.
 */
package com.belreza.sdk.inter;

public interface IWithdrawListener {
    void withdrawResult(int code, String msg);
}
