package com.lorvavo.httplibrary.network;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

import java.net.URI;

/**
 * 全局共用的 AsyncHttpClient。系统属性 cartoon.server (如 http://127.0.0.1:40123) 设置时，
 * 每个请求地址的协议和主机换成它；不设置时地址原样发出。
 */
public class XDHttpClient {

    public static final String SERVER_PROPERTY = "cartoon.server";

    public static AsyncHttpClient client = new AsyncHttpClient() {
        @Override
        protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                                            String contentType, ResponseHandlerInterface responseHandler, Context context) {
            if (uriRequest instanceof HttpRequestBase) {
                ((HttpRequestBase) uriRequest).setURI(URI.create(url(uriRequest.getURI().toString())));
            }
            return super.sendRequest(client, httpContext, uriRequest, contentType, responseHandler, context);
        }
    };

    public static String url(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.length() == 0 || url == null) {
            return url;
        }
        return url.replaceFirst("^[a-zA-Z]+://[^/]+", server.replaceAll("/+$", ""));
    }
}
