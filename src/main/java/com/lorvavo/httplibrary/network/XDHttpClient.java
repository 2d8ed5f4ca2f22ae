/*
 * Holds the single AsyncHttpClient that all models post through, configured once in an instance
 * initializer. sendRequest rewrites each request's scheme and host through url() just before
 * sending, and gives each request a child HttpContext.
 */
package com.lorvavo.httplibrary.network;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.NoConnectionReuseStrategy;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import java.net.URI;

/**
 * 全局共用的 AsyncHttpClient。系统属性 cartoon.server (如 http://127.0.0.1:40123) 设置时，
 * 每个请求地址的协议和主机换成它；不设置时地址原样发出。
 */
public class XDHttpClient {

    public static final String SERVER_PROPERTY = "cartoon.server";

    public static AsyncHttpClient client = new AsyncHttpClient() {
        {
            // 连接不复用：取消(abort)与工作线程归还连接同时发生时，已关闭的连接会被当作可复用放回连接池，下一个请求就失败
            ((DefaultHttpClient) getHttpClient()).setReuseStrategy(new NoConnectionReuseStrategy());
        }

        @Override
        protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                                            String contentType, ResponseHandlerInterface responseHandler, Context context) {
            // Only HttpRequestBase exposes setURI; other request types are sent unchanged.
            if (uriRequest instanceof HttpRequestBase) {
                ((HttpRequestBase) uriRequest).setURI(URI.create(url(uriRequest.getURI().toString())));
            }
            // 每个请求用自己的上下文(共享的 cookie 等从 httpContext 读)：同一个上下文里并发请求会互相覆盖当前连接
            return super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
        }
    };

    public static String url(String url) {
        // The property is read on every call, so setting or clearing it takes effect from the next
        // request on.
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.length() == 0 || url == null) {
            return url;
        }
        // The pattern matches letters, then ://, then everything up to the first slash, so the
        // path and query stay as they are, and a url with no scheme is left unchanged. Trailing
        // slashes on the property are dropped first, so the path keeps a single slash.
        return url.replaceFirst("^[a-zA-Z]+://[^/]+", server.replaceAll("/+$", ""));
    }
}
