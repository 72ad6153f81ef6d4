/*
 * Runs each request a SimpleHttpClient builds on one process-wide OkHttp client, using enqueue so
 * the call never blocks the caller. The outcome is then mapped onto the BaseCallBack. The callback
 * methods run on OkHttp's dispatcher thread, not the main thread, so a caller that touches views
 * must switch threads itself. The single client lets every request share one connection pool and
 * the same timeouts: 15 s to connect, 20 s to read and 20 s to write.
 */
package com.torvolin.sample.fuguizhuan.utils.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Sends what a SimpleHttpClient builds on one shared client and answers its callback as
 * BaseActivity.request does: a parsed body on success, a failure for a body that is not the
 * expected JSON, the status code otherwise.
 */
public class OkHttpManager {
    private static final OkHttpManager instance = new OkHttpManager();
    private final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build();
    private final Gson gson = new Gson();

    public static OkHttpManager getInstance() {
        return instance;
    }

    public void request(SimpleHttpClient client, final BaseCallBack callBack) {
        httpClient.newCall(client.buildRequest()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // string() reads the whole body and closes it, so this branch needs no close.
                    // A 2xx reply with an empty body reaches none of the three callbacks.
                    String result = response.body().string();
                    Log.e("OkHttpManager", "result = " + result);
                    if (result != null && !"".equals(result)) {
                        try {
                            // Gson's syntax errors extend JsonParseException, so a malformed body
                            // reaches onFailure wrapped in an IOException, as a network error
                            // would.
                            callBack.onSuccess(gson.fromJson(result, callBack.mType));
                        } catch (JsonParseException e) {
                            callBack.onFailure(call, new IOException(e));
                        }
                    }
                } else {
                    // This body is never read, so the response is closed to release its connection
                    // before the status is passed on; a 401, for example, becomes onError(401).
                    response.close();
                    callBack.onError(response.code());
                }
            }
        });
    }
}
