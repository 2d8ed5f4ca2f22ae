/*
 * Receives the outcome of one share, and each method names the target platform.
 */
package com.lorvavo.commonui.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享结果回调
 */
public interface ShareCallBack {
    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
