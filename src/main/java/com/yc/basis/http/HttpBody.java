/*
 * Builds a form-encoded body in which a null value is sent as an empty string.
 */
package com.yc.basis.http;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * A form body, built field by field.
 */
public class HttpBody {
    private final FormBody.Builder builder = new FormBody.Builder();

    public HttpBody add(String key, String value) {
        builder.add(key, value == null ? "" : value);
        return this;
    }

    public RequestBody build() {
        return builder.build();
    }
}
