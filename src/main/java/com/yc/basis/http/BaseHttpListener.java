/*
 * Result of a HttpCommon request: the value its reader made, or the failure message.
 */
package com.yc.basis.http;

public interface BaseHttpListener {
    void success(Object object);

    void error(String errorMsg);
}
