/*
 * Wraps two POST requests made through the shared OkhttpManager singleton. upImage sends the given
 * string as form field "image" and only logs the outcome, so callers are never told whether it
 * worked. isOk posts an empty body and passes the outcome to the caller's listener.
 */
package com.yc.picturecoloring.http.response;

import com.yc.basis.http.BaseCallbackString;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.HttpBody;
import com.yc.basis.http.OkhttpManager;
import com.yc.basis.utils.MyLog;
import com.yc.picturecoloring.http.Url;

import org.json.JSONException;

public class HttpData {
    /**
     * 上传图片
     */
    public static void upImage(String image) {
        HttpBody httpBody = new HttpBody();
        httpBody.add("image", image);
        OkhttpManager.getInstance().post(Url.upload, httpBody.build(), false, new BaseCallbackString() {
            @Override
            public void success(String response) throws JSONException {
                MyLog.i("上传成功图片  " + response);
            }

            @Override
            public void failure(String code, String message) {
                MyLog.e("上传图片失败  ");
            }
        });
    }

    public static void isOk(BaseHttpListener baseHttpListener) {
        OkhttpManager.getInstance().post(Url.isOk, new HttpBody().build(), new BaseCallbackString() {
            @Override
            public void success(String response) throws JSONException {
                // The response body is discarded, so any successful reply reaches the listener as
                // success with an empty string.
                baseHttpListener.success("");
            }

            @Override
            public void failure(String code, String message) {
                // Only the message is passed on; the failure code is dropped.
                baseHttpListener.error(message);
            }
        });
    }
}
