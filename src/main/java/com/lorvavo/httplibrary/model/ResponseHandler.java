/*
 * Turns each HTTP outcome into exactly one ANetworkResult call. A response body is decoded as
 * UTF-8 JSON into tClass and dispatched on its code. Failures are split into timeout, error status
 * from the server, offline device and other network errors, each reported with its own code.
 */
package com.lorvavo.httplibrary.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;

import java.net.SocketTimeoutException;

/**
 * 把回应的 JSON 解析成 tClass，按 code 分发给 ANetworkResult。
 */
public class ResponseHandler<T extends BaseEntity> extends AsyncHttpResponseHandler {

    private ANetworkResult result;
    private Class<T> tClass;

    public ResponseHandler(ANetworkResult result, Class<T> tClass) {
        this.result = result;
        this.tClass = tClass;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        T entity;
        try {
            // Any parse error, or a parse that yields null, falls through to the same -2 path
            // below.
            entity = JSON.parseObject(new String(responseBody, "utf-8"), tClass);
        } catch (Exception e) {
            e.printStackTrace();
            entity = null;
        }
        if (entity == null) {
            result.notNetwork(new NetError("-2", "服务器开小差"));
        } else if ("0".equals(entity.code)) {
            result.onSuccess(entity);
        } else {
            result.onFail(entity);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (error instanceof SocketTimeoutException || error instanceof ConnectTimeoutException) {
            result.connectionTimeOut(error("-1000", "连接超时"));
        } else if (statusCode > 0) {
            result.notNetwork(new NetError("-2", "服务器开小差"));
        } else if (!isNetworkConnected(result.mContext)) {
            result.notNetwork();
        } else {
            result.notNetwork(error("-1", "网络不给力哦"));
        }
    }

    private BaseEntity error(String code, String msg) {
        BaseEntity entity;
        try {
            // Timeouts get an instance of the requested type so callers can cast it. This needs an
            // accessible no-arg constructor; when there is none, a NetError is returned instead.
            entity = tClass.newInstance();
        } catch (Exception e) {
            return new NetError(code, msg);
        }
        entity.code = code;
        entity.msg = msg;
        return entity;
    }

    private static boolean isNetworkConnected(Context context) {
        if (context == null) {
            // Without a context, the device is assumed to be online, so the failure is reported as
            // the -1 network error.
            return true;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return manager == null || (info != null && info.isConnected());
    }
}
