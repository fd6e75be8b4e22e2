package com.yc.basis.http;

import org.json.JSONException;

/**
 * The answer of an OkhttpManager request, on the main thread.
 */
public interface BaseCallbackString {
    void success(String response) throws JSONException;

    void failure(String code, String message);
}
