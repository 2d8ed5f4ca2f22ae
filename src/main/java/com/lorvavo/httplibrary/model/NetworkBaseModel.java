/*
 * Base for request models: setPm puts the token header on the shared client, and setModel stores
 * the params, url and handler that post() then sends. setModel must run before post(), which
 * otherwise posts with null values.
 */
package com.lorvavo.httplibrary.model;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.lorvavo.httplibrary.network.XDHttpClient;

/**
 * 所有接口 Model 的基类：setPm 设置 token，setModel 备好一次 POST。
 */
public class NetworkBaseModel {

    protected Context context;
    private RequestParams params;
    private String url;
    private ResponseHandler handler;

    public void setPm(String token) {
        setPm(context, XDHttpClient.client, token);
    }

    public void setPm(Context context, AsyncHttpClient client, String token) {
        // The header goes onto the static shared client, so it applies to every later request from
        // any model; a null token sends an empty header.
        client.addHeader("token", token == null ? "" : token);
    }

    public NetworkBaseModel setModel(RequestParams params, String url, ResponseHandler handler) {
        this.params = params;
        this.url = url;
        this.handler = handler;
        return this;
    }

    public RequestHandle post() {
        return XDHttpClient.client.post(context, url, params, handler);
    }
}
