/*
 * Gives each subclass screen a lifecycle template and a callback-based HTTP helper. onCreate
 * records the instance, creates the Gson, registers with AppManager, inflates getLayoutId(), binds
 * views and then calls initView(), so subclasses can call request() from initView. request()
 * lazily builds one OkHttpClient per activity, tags each call it makes with the class's simple
 * name, and hands parsed or failed results to a BaseCallBack. onDestroy unregisters the activity
 * and cancels calls that carry that tag.
 */
package com.torvolin.sample.fuguizhuan.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.torvolin.sample.fuguizhuan.app.AppManager;
import com.torvolin.sample.fuguizhuan.utils.http.BaseCallBack;
import com.torvolin.sample.fuguizhuan.utils.http.HttpMethod;
import com.torvolin.sample.fuguizhuan.utils.http.RequestParam;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class BaseActivity extends AppCompatActivity {
    private OkHttpClient httpClient;
    private Gson gson;
    /**
     * Used as the log tag and as the tag on each request this class enqueues; because it is the
     * simple class name, two instances of one subclass share it.
     */
    protected final String tag = getClass().getSimpleName();

    public abstract int getLayoutId();

    public abstract void initView();

    private String buildUrl(String url, List<RequestParam> list) {
        if (list.size() > 0) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (RequestParam requestParam : list) {
                builder.appendQueryParameter(requestParam.getKey(), requestParam.getObj() == null ? "" : requestParam.getObj().toString());
            }
            url = builder.build().toString();
        }
        return url;
    }

    /**
     * Encodes each parameter as a form field, with null values as empty strings; an empty list
     * yields an empty body.
     */
    private RequestBody buildFormBody(List<RequestParam> list) {
        FormBody.Builder builder = new FormBody.Builder();
        for (RequestParam requestParam : list) {
            builder.add(requestParam.getKey(), requestParam.getObj() == null ? "" : requestParam.getObj().toString());
        }
        return builder.build();
    }

    /**
     * Relies on the activity field, so it can only run after onCreate has set it.
     */
    public void showToast(String content) {
        Toast.makeText(activity, content, Toast.LENGTH_SHORT).show();
    }

    /**
     * GET sends parameters in the query, POST and PUT in a form body; any other method builds
     * without a URL.
     */
    public void request(String url, int method, List<RequestParam> list, final BaseCallBack callBack) {
        if (isNetworkAvailable()) {
            // Created on first use and kept for the activity's life, so onDestroy can find its
            // calls in this client's dispatcher.
            if (httpClient == null) {
                httpClient = new OkHttpClient.Builder()
                        .connectTimeout(15, TimeUnit.SECONDS)
                        .readTimeout(20, TimeUnit.SECONDS)
                        .writeTimeout(20, TimeUnit.SECONDS)
                        .build();
            }
            Request.Builder requestBuilder = new Request.Builder();
            if (method == HttpMethod.GET) {
                // parameters go into the query string
                requestBuilder.url(buildUrl(url, list)).get();
            } else if (method == HttpMethod.POST) {
                // parameters go into a form body
                requestBuilder.post(buildFormBody(list));
                requestBuilder.url(url);
            } else if (method == HttpMethod.PUT) {
                requestBuilder.put(buildFormBody(list));
                requestBuilder.url(url);
            }
            // onDestroy matches this tag to cancel the request.
            requestBuilder.tag(tag)
                    .addHeader("Content-Type", "application/json");
            // enqueue runs the request off the calling thread and delivers these callbacks on an
            // OkHttp worker thread, not the main thread, so callback code that touches views must
            // switch threads itself.
            httpClient.newCall(requestBuilder.build()).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    callBack.onFailure(call, e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        // string() reads the whole body and closes it, so it can be called only
                        // once.
                        String result = response.body().string();
                        Log.e(tag, "result = " + result);
                        // A successful but empty body invokes none of the callback's methods.
                        if (result != null && !"".equals(result)) {
                            try {
                                callBack.onSuccess(gson.fromJson(result, callBack.mType));
                            } catch (JsonParseException e) {
                                // an answer that is not the expected JSON fails like a broken connection
                                callBack.onFailure(call, new IOException(e));
                            }
                        }
                    } else {
                        // An error response is closed unread to free the connection, and only its
                        // HTTP status code, such as 404, is passed on.
                        response.close();
                        callBack.onError(response.code());
                    }
                }
            });
            return;
        }
        // Reached only when no network is connected; no request is made and the callback is never
        // invoked.
        showToast("请先打开网络服务");
    }

    /**
     * Returns true as soon as any network from getAllNetworkInfo is CONNECTED, and false when the
     * service is missing, the array is null or empty, or nothing is connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
        if (networkInfo != null && networkInfo.length > 0) {
            for (int i = 0; i < networkInfo.length; i++) {
                if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Set to this in onCreate so that anonymous inner classes and subclasses can reach the
     * activity.
     */
    protected BaseActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        gson = new Gson();
        AppManager.getInstance().addActivity(this);
        // The layout must be set before ButterKnife binds, because binding looks up views in the
        // inflated content; initView runs last so the bound views are ready.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().removeActivity(this);
        // Null when this activity never called request, in which case there is nothing to cancel.
        if (httpClient != null) {
            // Both queued and running calls are scanned, because a call sits in one list or the
            // other depending on whether the dispatcher has started it; only calls whose tag
            // equals this class's tag are cancelled.
            for (Call call : httpClient.dispatcher().queuedCalls()) {
                Log.i("demo_user", "queued tag-----------------:" + call.request().tag());
                if (call.request().tag().equals(tag)) {
                    call.cancel();
                }
            }
            for (Call call : httpClient.dispatcher().runningCalls()) {
                Log.i("demo_user", "running tag-----------------:" + call.request().tag());
                if (call.request().tag().equals(tag)) {
                    call.cancel();
                }
            }
        }
    }
}
