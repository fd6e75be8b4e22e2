/*
 * Colours a local image through a remote colourize service. getImage first gets an OAuth access
 * token through getToken, which caches it in a static field after the first success. colourize
 * then loads the picture on a background thread, shrinks or enlarges it, JPEG-encodes it and posts
 * it as Base64. It decodes the returned Base64 image into a Bitmap for the caller's listener and
 * also passes it to HttpData.upImage. colourize reads the cached field directly, so it needs
 * getToken to have succeeded first.
 */
package com.yc.picturecoloring.HttpBaiDu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.provider.MediaStore;
import android.util.Base64;

import com.yc.basis.http.BaseCallbackString;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.HttpBody;
import com.yc.basis.http.OkhttpManager;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.FileUtilOld;
import com.yc.basis.utils.MyLog;
import com.yc.basis.utils.Toaster;
import com.yc.picturecoloring.MyApp;
import com.yc.picturecoloring.http.response.HttpData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiDuUtils {
    /**
     * Shared by every call; it stays empty until the first successful token response and is not
     * reset anywhere here.
     */
    private static String token;

    public static void getToken(BaseHttpListener listener) {
        // Once a token is cached, it is returned at once and no request is made.
        if (!DataUtils.isEmpty(token)) {
            listener.success(token);
            return;
        }
        HttpBody body = new HttpBody();
        body.add("grant_type", "client_credentials");
        body.add("client_id", "YOUR_CLIENT_ID");
        body.add("client_secret", "YOUR_CLIENT_SECRET");
        OkhttpManager.getInstance().post("https://aip.baidubce.com/oauth/2.0/token", body.build(), new BaseCallbackString() {
            @Override
            public void success(String data) throws JSONException {
                // The field is set before notifying, because colourize reads the field, not the
                // value handed to the listener.
                token = DataUtils.getString(new JSONObject(data), "access_token");
                listener.success(token);
            }

            @Override
            public void failure(String code, String msg) {
                // A failure shows the message to the user and also forwards it to the caller.
                Toaster.toast(msg);
                listener.error(msg);
            }
        });


    }


    public static void getImage(String path, final BaseHttpListener listener) {
        getToken(new BaseHttpListener() {
            @Override
            public void success(Object data) {
                // The token passed in as data is ignored; colourize reads the static field
                // instead.
                colourize(path, listener);
            }

            @Override
            public void error(String errorMsg) {
                listener.error(errorMsg);
            }
        });

    }

    private static void colourize(String path, final BaseHttpListener listener) {
        // Bitmap loading and the colourize request block, so they run on a new thread, and the
        // listener is called on that thread, not the main thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    Matrix matrix = new Matrix();
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(MyApp.context.getContentResolver(), FileUtilOld.fileToUri(path));
                    // The scale makes the longer side 800 pixels: 4000x3000 gives 800/4000 = 0.2,
                    // so 800x600, while a 400x300 image gets 2.0 and is enlarged.
                    float size = bitmap.getWidth() >= bitmap.getHeight() ? bitmap.getWidth() : bitmap.getHeight();
                    float scale = 800 / size;
                    matrix.postScale(scale, scale);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);

                    // This loop copies the JPEG bytes into buf unchanged, giving the same bytes as
                    // baos.toByteArray().
                    InputStream is = new ByteArrayInputStream(baos.toByteArray());
                    byte[] buf = new byte[1024];  // 可以修改1024为其他值
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    while (true) {
                        int len = is.read(buf);
                        if (len == -1) {
                            break;
                        }
                        bos.write(buf, 0, len);
                    }
                    buf = bos.toByteArray();
                    bos.close();
                    is.close();


                    String photo= Base64Util.encode(buf);
                    // The body is form-encoded as image=<Base64 JPEG>, URL-encoded so that Base64
                    // '+', '/' and '=' survive.
                    String urlParametersStr =URLEncoder.encode("image", "UTF-8") +"="+URLEncoder.encode(
                            photo,"UTF-8");
                    String result = HttpUtil.post("https://aip.baidubce.com/rest/2.0/image-process/v1/colourize", token, urlParametersStr);
                    MyLog.d("获取的图片  " + result);
                    JSONObject obj = new JSONObject(result);
                    // A response with no image, or a null one, counts as a failure.
                    if (obj.isNull("image")) {
                        listener.error("图片上色失败");
                        return;
                    }
                    byte[] bytes = Base64.decode(DataUtils.getString(obj, "image"), Base64.DEFAULT);
                    HttpData.upImage(DataUtils.getString(obj, "image"));
                    // Success hands the caller a decoded Bitmap, not the Base64 string.
                    listener.success(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any decode, I/O or JSON exception maps to the same message.
                    listener.error("图片上色失败");
                }
            }
        }.start();


    }


}
