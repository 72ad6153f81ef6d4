/*
 * Gives each subclass fragment a view template and a callback-based HTTP helper. onCreateView
 * takes the application Context, creates the Gson, inflates getLayoutId(), binds views and then
 * calls initView(), so subclasses can call request() from there. request() lazily builds one
 * OkHttpClient per fragment, tags each call with the class's simple name, and reports parsed
 * results, failures and HTTP error codes to a BaseCallBack. onDestroyView cancels the calls that
 * carry that tag.
 */
package com.torvolin.sample.fuguizhuan.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.torvolin.sample.fuguizhuan.app.AppApplication;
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

public abstract class BaseFragment extends Fragment {
    /**
     * Holds the application Context rather than the hosting activity; it is set in onCreateView
     * and is null before then.
     */
    public Context context;
    private OkHttpClient httpClient;
    private Gson gson;
    /**
     * Shared by all instances of one subclass, because it is the simple class name; onDestroyView
     * cancels by it.
     */
    protected final String tag = getClass().getSimpleName();

    public abstract int getLayoutId();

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
     * Builds a form body with one field per parameter, and an empty field for each null value.
     */
    private RequestBody buildFormBody(List<RequestParam> list) {
        FormBody.Builder builder = new FormBody.Builder();
        for (RequestParam requestParam : list) {
            builder.add(requestParam.getKey(), requestParam.getObj() == null ? "" : requestParam.getObj().toString());
        }
        return builder.build();
    }

    /**
     * Uses the application Context, so a toast can be shown even when the fragment is not
     * attached.
     */
    public void showToast(String content) {
        Toast.makeText(AppApplication.getAppContext(), content, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only GET and POST are handled; any other method builds without a URL.
     */
    public void request(String url, int method, List<RequestParam> list, final BaseCallBack callBack) {
        if (isNetworkAvailable()) {
            // Built once per fragment instance with a 15 second connect timeout and 20 second read
            // and write timeouts.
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
            }
            // onDestroyView matches this tag to cancel the call.
            requestBuilder.tag(tag)
                    .addHeader("Content-Type", "application/json");
            // These callbacks run on an OkHttp worker thread, so code in them that updates views
            // must post to the main thread.
            httpClient.newCall(requestBuilder.build()).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    callBack.onFailure(call, e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        // The body can be read only once, and string() closes it.
                        String result = response.body().string();
                        Log.e(tag, "result = " + result);
                        // An empty successful body leaves the callback without any call.
                        if (result != null && !"".equals(result)) {
                            try {
                                callBack.onSuccess(gson.fromJson(result, callBack.mType));
                            } catch (JsonParseException e) {
                                // an answer that is not the expected JSON fails like a broken connection
                                callBack.onFailure(call, new IOException(e));
                            }
                        }
                    } else {
                        // The error body is closed unread, and only the status code reaches
                        // onError.
                        response.close();
                        callBack.onError(response.code());
                    }
                }
            });
            return;
        }
        // Shown when no network is connected; the callback then receives nothing.
        showToast("请先打开网络服务");
    }

    public abstract void initView();

    /**
     * Returns true when any NetworkInfo is CONNECTED, and false if the service is absent or no
     * network is connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) AppApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = AppApplication.getAppContext();
        gson = new Gson();
        // Inflates with a null parent, so the root view is not attached here; the caller attaches
        // it.
        View rootView = inflater.inflate(getLayoutId(), null);
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null if request was never called, so there are no calls to scan.
        if (httpClient != null) {
            // Calls can be waiting or already executing, so both dispatcher lists are searched,
            // and only entries tagged with this class's tag are cancelled.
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
