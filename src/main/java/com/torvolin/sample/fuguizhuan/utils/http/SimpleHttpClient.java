/*
 * Builds OkHttp requests from a fluent description of URL, method, parameters and tag, and hands
 * them to OkHttpManager to run. newBuilder is the only way to get a Builder. build wraps that same
 * Builder without copying it, and buildRequest reads from it. GET requests carry the parameters in
 * the query string. POST requests carry them as a form body, or as a JSON object when json() was
 * called. enqueue passes the client and a callback to OkHttpManager's request.
 */
package com.torvolin.sample.fuguizhuan.utils.http;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleHttpClient {

    private Builder mBuilder;

    private SimpleHttpClient(Builder builder){
        this.mBuilder = builder;
    }

    /**
     * With no parameters the URL is returned unchanged. Otherwise each pair is appended in the
     * order added and percent-encoded by Uri.Builder, so "/list" with page=2 and q=null gives
     * "/list?page=2&q=". A repeated key appears more than once.
     */
    private String buildGetRequestParam() {
        if (this.mBuilder.mParams == null || this.mBuilder.mParams.size() <= 0) {
            return this.mBuilder.url;
        }
        Uri.Builder builder = Uri.parse(this.mBuilder.url).buildUpon();
        Iterator<RequestParam> it = this.mBuilder.mParams.iterator();
        while (it.hasNext()) {
            RequestParam param = it.next();
            builder.appendQueryParameter(param.getKey(), param.getObj() == null ? "" : param.getObj().toString());
        }
        return builder.build().toString();
    }

    /**
     * In JSON mode a null value goes to JSONObject.put, which leaves the key out, and a repeated
     * key keeps only its last value; in form mode null becomes an empty string and every repeated
     * key is sent.
     */
    private RequestBody buildRequestBody() throws JSONException {
        RequestBody requestBody;
        if (this.mBuilder.isJsonParam) {
            JSONObject object = new JSONObject();
            if (this.mBuilder.mParams != null) {
                Iterator<RequestParam> it = this.mBuilder.mParams.iterator();
                while (it.hasNext()) {
                    RequestParam param = it.next();
                    object.put(param.getKey(), param.getObj());
                }
            }
            requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        } else {
            FormBody.Builder builder = new FormBody.Builder();
            if (this.mBuilder.mParams != null) {
                Iterator<RequestParam> it = this.mBuilder.mParams.iterator();
                while (it.hasNext()) {
                    RequestParam param = it.next();
                    builder.add(param.getKey(), param.getObj() == null ? "" : param.getObj().toString());
                }
            }
            requestBody = builder.build();
        }
        return requestBody;
    }


    public static SimpleHttpClient.Builder newBuilder(){
        return new Builder();
    }

    /**
     * The Builder only ever sets the method to "GET" or "POST"; the URL is set on both paths, and
     * the tag only when one was given.
     */
    public Request buildRequest(){

        Request.Builder builder = new Request.Builder();

        if(mBuilder.method == "GET"){
            builder.url(buildGetRequestParam());
            builder.get();
        }else if(mBuilder.method == "POST"){
            try {
                builder.post(buildRequestBody());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            builder.url(mBuilder.url);
        }
        if(mBuilder.tag != null){
            builder.tag(mBuilder.tag);
        }
        return builder.build();
    }

    /**
     * The callback's recorded type and hooks are used by OkHttpManager, which receives this client
     * so it can call buildRequest.
     */
    public void enqueue(BaseCallBack baseCallBack){
        OkHttpManager.getInstance().request(this,baseCallBack);
    }

    public static class Builder{

        private String url;
        private String method ="GET";
        private List<RequestParam> mParams;
        private boolean isJsonParam = false;
        private Object tag;

        private Builder(){

        }

        public Builder url(String url){
            this.url = url;
            return this;
        }

        public Builder get(){
            method = "GET";
            return this;
        }

        public SimpleHttpClient.Builder post() {
            this.method = "POST";
            return this;
        }

        /**
         * json() also switches to POST, so calling get() afterwards leaves the flag set but
         * unused, since only the POST path builds a body.
         */
        public SimpleHttpClient.Builder json() {
            this.method = "POST";
            this.isJsonParam = true;
            return this;
        }

        /**
         * The list is created on first use, so a builder with no parameters keeps it null, which
         * both the query and body builders treat as empty.
         */
        public Builder addParem(String key,Object val){
            if (this.mParams == null) {
                this.mParams = new ArrayList();
            }
            this.mParams.add(new RequestParam(key, val));
            return this;
        }


        public Builder tag(Object tag){
            this.tag = tag;
            return this;
        }

        public SimpleHttpClient build(){
            return new SimpleHttpClient(this);
        }

    }
}
