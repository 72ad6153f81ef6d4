/*
 * Sets up FragmentActivity subclasses: onCreate records the instance, creates a Gson, registers
 * with AppManager, sets getLayoutId() as the content, binds views and calls initView(). onDestroy
 * unregisters the activity and, when httpClient is non-null, cancels the queued and running calls
 * whose tag equals the class's simple name.
 */
package com.torvolin.sample.fuguizhuan.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.torvolin.sample.fuguizhuan.app.AppManager;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public abstract class BaseFragmentActivity extends FragmentActivity {

    private OkHttpClient httpClient;
    private Gson gson;
    protected final String tag = getClass().getSimpleName();

    public abstract int getLayoutId();

    public abstract void initView();

    protected BaseFragmentActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        gson = new Gson();
        AppManager.getInstance().addActivity(this);
        // Content is set before binding so that ButterKnife can find the views, and initView runs
        // after binding so the fields are filled.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().removeActivity(this);
        if (httpClient != null) {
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
