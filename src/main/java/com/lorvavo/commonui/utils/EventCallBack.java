/*
 * Single-method callback that hands the result of an asynchronous operation back as an untyped
 * Object.
 */
package com.lorvavo.commonui.utils;

/**
 * 异步操作完成回调，结果放在 object 中
 */
public interface EventCallBack {
    void onEventFinish(Object object);
}
