package com.yc.picturecoloring.HttpBaiDu;

import com.yc.basis.http.OkhttpManager;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtil {

    /**
     * Posts the form-encoded params to url with the access token, on the calling thread; returns
     * the answer's body.
     */
    public static String post(String url, String accessToken, String params) throws IOException {
        Request request = new Request.Builder().url(url + "?access_token=" + accessToken)
                .post(RequestBody.create(MediaType.get("application/x-www-form-urlencoded"), params)).build();
        try (Response response = OkhttpManager.getInstance().client.newCall(request).execute()) {
            return response.body().string();
        }
    }
}
