/*
 * Receives WeChat open SDK callbacks after a share and, when a share succeeds, reports it to a
 * share endpoint over HTTP, then toasts the server's message. onCreate and onNewIntent pass the
 * launching intent to the SDK, which calls back onResp. onResp derives a share type and platform
 * from the transaction string and calls shareToPlatform, which sends a token-and-platform form
 * through request. request sends asynchronously, parses the JSON reply with Gson into the
 * callback's type, and the callback posts a Message to messageHandler so the toast is shown on the
 * main thread.
 */
package com.torvolin.sample.fuguizhuan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.torvolin.sample.fuguizhuan.constant.UserKeys;
import com.torvolin.sample.fuguizhuan.entity.ShareRespons;
import com.torvolin.sample.fuguizhuan.utils.SharedPrefsUtil;
import com.torvolin.sample.fuguizhuan.utils.http.BaseCallBack;
import com.torvolin.sample.fuguizhuan.utils.http.HttpMethod;
import com.torvolin.sample.fuguizhuan.utils.http.RequestParam;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate; onNewIntent relies on it already being set.
     */
    private IWXAPI wxApi;
    /**
     * Assigned in onCreate and read on OkHttp's callback thread when a response body is parsed.
     */
    private Gson gson;
    /**
     * Built lazily on the first request and reused for later ones.
     */
    private OkHttpClient client;

    /**
     * Created with the no-argument constructor during activity construction, so it runs on the
     * main thread, where toasts can be shown. shareToPlatform sends what 0 for a rewarded share
     * and 1 otherwise; both show msg.obj.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Toast.makeText(WXEntryActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
            } else if (msg.what == 1) {
                Toast.makeText(WXEntryActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    };

    private String buildUrl(String url, List<RequestParam> params) {
        String finalUrl = url;
        if (params.size() > 0) {
            Uri uri = Uri.parse(url);

            Uri.Builder builder = uri.buildUpon();

            for (int i = 0; i < params.size(); i++) {
                RequestParam rp = params.get(i);
                builder.appendQueryParameter(rp.getKey(),
                        rp.getObj() == null ? "" : rp.getObj().toString());
            }

            finalUrl = builder.build().toString();
        }

        return finalUrl;
    }

    /**
     * Adds each parameter as a form field, sending null values as empty strings.
     */
    private RequestBody buildFormBody(List<RequestParam> params) throws JSONException {
        FormBody.Builder builder = new FormBody.Builder();

        for (int i = 0; i < params.size(); i++) {
            RequestParam rp = params.get(i);
            builder.add(rp.getKey(), rp.getObj() == null ? "" : rp.getObj().toString());
        }

        return builder.build();
    }

    private void shareToPlatform(String type,String platform){
        // The type becomes the last path segment; a transaction of "wxfnews" posts to
        // ".../share/news".
        String shareUrl = "https://api.sharehost.example/share/"+type;

        List<RequestParam> reqParams = new ArrayList<>();

        // The token comes from shared preferences and defaults to an empty string if it is absent.
        reqParams.add(new RequestParam("token", SharedPrefsUtil.getString(getApplication(), UserKeys.tokenKey,"")));
        reqParams.add(new RequestParam("platform", platform));

        BaseCallBack<ShareRespons> callBack = new BaseCallBack<ShareRespons>() {
            public void handleShareResponse(ShareRespons resp){
                super.onSuccess(resp);

                Log.e("WXEntryActivity",
                        "state:" + resp.state
                                + "; amount:" + resp.amount
                );

                Message msg = messageHandler.obtainMessage();

                // Counts as success only with code 200, state "ok" and a positive amount; either
                // way the server's msg is what the toast shows.
                if (resp.code == 200 && TextUtils.equals(resp.state, "ok")
                        && resp.amount > 0F) {
                    msg.what = 0;
                    msg.obj = resp.msg;
                } else {
                    msg.what = 1;
                    msg.obj = resp.msg;
                }
                messageHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess(ShareRespons resp){
                handleShareResponse(resp);
            }
        };
        request(shareUrl, HttpMethod.POST, reqParams, callBack);
    }

    /**
     * The method is matched against HttpMethod codes. Any value other than GET, POST or PUT leaves
     * no URL set, so OkHttp's build() throws IllegalStateException.
     */
    public void request(String url, int method, List<RequestParam> params, final BaseCallBack callback) {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .build();
        }

        Request.Builder requestBuilder = new Request.Builder();

        // get
        if (method == HttpMethod.GET) {
            String finalUrl = buildUrl(url, params);
            requestBuilder.url(finalUrl);
            requestBuilder.get();
        }
        // post
        else if (method == HttpMethod.POST) {
            try {
                requestBuilder.post(buildFormBody(params));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            requestBuilder.url(url);
        }
        // put
        else if (method == HttpMethod.PUT) {
            try {
                requestBuilder.put(buildFormBody(params));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            requestBuilder.url(url);
        }

        // Tags the call with the simple class name "WXEntryActivity".
        requestBuilder.tag(WXEntryActivity.this.getClass().getSimpleName());
        requestBuilder.addHeader("Content-Type", "application/json");

        Request request = requestBuilder.build();

        // enqueue runs the callbacks on an OkHttp background thread, which is why results reach
        // the UI through messageHandler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // string() reads the whole body into memory and closes it.
                    String result = response.body().string();

                    Log.e("WXEntryActivity", "result = " + result);

                    // An empty body returns without notifying the callback, so no toast appears.
                    if (result == null || "".equals(result))
                        return;

                    Object objResult;
                    try {
                        // The target type comes from the callback's mType. A parse error is
                        // wrapped in an IOException and reported through onFailure instead of
                        // onSuccess.
                        objResult = gson.fromJson(result, callback.mType);
                    } catch (JsonParseException e) {
                        callback.onFailure(call, new IOException(e));
                        return;
                    }

                    callback.onSuccess(objResult);
                } else {
                    // A non-2xx response is closed and only its status code is reported through
                    // onError.
                    response.close();
                    callback.onError(response.code());
                }
            }
        });

    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        // Dispatches the intent to this activity's onReq or onResp.
        wxApi.handleIntent(getIntent(), this);

        gson = new Gson();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that getIntent returns the newest one.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		//req请求可以不管
	}

	@Override
	public void onResp(BaseResp resp) {

		Log.i("RAG", "错误号：" + resp.errCode + "；信息：" + resp.errStr+";transaction:"+resp.transaction);

		switch (resp.errCode) {
            // Only ERR_OK triggers a report; cancelled or failed shares go straight to finish.
            case BaseResp.ErrCode.ERR_OK:
                // Invitation shares are not reported. "wxf" is checked before "wx" because any
                // string containing "wxf" also contains "wx". For example, "wxfnews" gives type
                // "news" with platform "wxf", and "wxnews" gives "news" with "wx".
                if (!resp.transaction.contains("invitate")) {
                    if (resp.transaction.contains("wxf"))
                        shareToPlatform(resp.transaction.replace("wxf", ""), "wxf");
                    else
                        shareToPlatform(resp.transaction.replace("wx", ""), "wx");
                }
                break;
        }

		// Finishes for every response, while any share request started above is still in flight.
		finish();
	}
}
