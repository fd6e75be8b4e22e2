package com.tencent.tauth;

/**
 * Stand-in for the QQ open SDK: the answer of a sign-in, which here is always an error.
 */
public interface IUiListener {
    void onError(UiError error);
}
