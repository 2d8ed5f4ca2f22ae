/*
 * Base callback for one request: subclasses must handle success and business failure, and may
 * override the network and timeout hooks, which do nothing by default.
 */
package com.lorvavo.httplibrary.model;

import android.content.Context;

/**
 * 网络请求结果回调：成功(code "0")、业务失败、无网络、超时。
 */
public abstract class ANetworkResult {

    /**
     * ResponseHandler reads this context to check connectivity when a request fails.
     */
    public Context mContext;

    public ANetworkResult(Context context) {
        this.mContext = context;
    }

    public abstract void onSuccess(BaseEntity result);

    public abstract void onFail(BaseEntity result);

    /**
     * 设备没有可用网络
     */
    public void notNetwork() {
    }

    /**
     * 请求没有送达或没有得到可解析的回应：result 是所请求类型的实例，或 NetError
     */
    public void notNetwork(BaseEntity result) {
    }

    /**
     * Called on a connect or socket timeout with code -1000. The result is an instance of the
     * requested type, or a NetError when that type can't be created.
     */
    public void connectionTimeOut(BaseEntity result) {
    }
}
