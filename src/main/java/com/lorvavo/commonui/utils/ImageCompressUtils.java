/*
 * Adapts the compression helper's callback, which has several methods, into the one-method
 * EventCallBack, so callers always receive a usable image path. On success that path is the
 * compressed file; on failure it is the unchanged source path.
 */
package com.lorvavo.commonui.utils;

import android.content.Context;

import com.lorvavo.baselibrary.utils.FileCompressUitls;

import java.util.List;

/**
 * 图片压缩，压缩结果为 <ext>/<app_name>/<millis>_thumb.jpeg，由 FileCompressUitls 完成
 */
public class ImageCompressUtils {

    /**
     * Calls back on the calling thread with the compressed file's path. When compression fails
     * the source path comes back, so the original image is used instead.
     */
    public static void getCompressFile(Context mContext, final String src, final EventCallBack callBack) {
        FileCompressUitls.getCompressFile(mContext, src, new FileCompressUitls.CompressCallback() {
            @Override
            public void onSuccessed(String destPath) {
                callBack.onEventFinish(destPath);
            }

            // Left empty because this wrapper compresses one path and forwards only the
            // single-path result, so a list result would reach no caller.
            @Override
            public void onSuccessed(List<String> destList) {
            }

            @Override
            public void onFailed() {
                callBack.onEventFinish(src);
            }
        });
    }
}
