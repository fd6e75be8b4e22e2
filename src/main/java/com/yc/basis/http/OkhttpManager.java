package com.yc.basis.http;

import android.os.Handler;
import android.os.Looper;

import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.Toaster;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The HTTP client of the app. Answers come back on the main thread: an HTTP error, or a JSON
 * answer whose "code" is not 200, is a failure with its "msg"; anything else is a success.
 * <p>
 * The setting api.host (a system property such as http://127.0.0.1:8899), when set, sends every
 * request to that host instead of the one the code names.
 */
public class OkhttpManager {
    private static OkhttpManager instance;
    public final OkHttpClient client;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private OkhttpManager() {
        client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(toHost(chain.request()))).build();
    }

    public static synchronized OkhttpManager getInstance() {
        if (instance == null) instance = new OkhttpManager();
        return instance;
    }

    private static Request toHost(Request request) {
        String host = System.getProperty("api.host");
        if (DataUtils.isEmpty(host)) return request;
        HttpUrl to = HttpUrl.get(host);
        HttpUrl url = request.url().newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
        return request.newBuilder().url(url).build();
    }

    public void post(String url, RequestBody body, BaseCallbackString callback) {
        post(url, body, true, callback);
    }

    /**
     * toast: whether a failure's message is also toasted.
     */
    public void post(String url, RequestBody body, boolean toast, BaseCallbackString callback) {
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failure("-1", "网络连接失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body().string();
                if (!response.isSuccessful()) {
                    failure(String.valueOf(response.code()), "网络请求失败 " + response.code());
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(text);
                    if (obj.has("code") && obj.optInt("code") != 200) {
                        failure(DataUtils.getString(obj, "code"), DataUtils.getString(obj, "msg"));
                        return;
                    }
                } catch (JSONException e) {
                    // not JSON: the caller reads it as it is
                }
                handler.post(() -> {
                    try {
                        callback.success(text);
                    } catch (JSONException e) {
                        callback.failure("-2", "数据解析失败");
                    }
                });
            }

            private void failure(String code, String message) {
                if (toast) Toaster.toast(message);
                handler.post(() -> callback.failure(code, message));
            }
        });
    }
}
