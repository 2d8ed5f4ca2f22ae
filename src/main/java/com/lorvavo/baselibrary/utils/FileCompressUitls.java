/*
 * Makes downscaled JPEG copies of images, off the main thread, in a folder named after the app on
 * external storage. Each public method starts a worker thread that calls getDestFile for each
 * source path. Results come back through a Handler made on the calling thread, so the
 * CompressCallback methods run on that thread. The list variant calls onFailed at the first source
 * that fails and never delivers the paths already produced.
 */
package com.lorvavo.baselibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.lorvavo.baselibrary.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileCompressUitls {
    /**
     * Callers implement both onSuccessed overloads; the single-path method calls the String one
     * and the list method calls the List one.
     */
    public interface CompressCallback {
        void onSuccessed(String destPath);

        void onSuccessed(List<String> destList);

        void onFailed();
    }

    public static void getCompressFile(final Context mContext, final List<String> srcList, final CompressCallback callback) {
        final List<String> destList = new ArrayList<>();
        // Handler() binds to the Looper of the calling thread, so these methods must be called
        // from a thread that has one, such as the main thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 0 means success and -1 means failure; these are the two codes the worker sends.
                if (msg.what == 0) {
                    callback.onSuccessed(destList);
                } else if (msg.what == -1) {
                    callback.onFailed();
                }
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String path : srcList) {
                    String destPath = getDestFile(mContext, path);
                    if (destPath == null) {
                        handler.sendEmptyMessage(-1);
                        return;
                    }
                    destList.add(destPath);
                }
                // An empty srcList reaches here at once and reports success with an empty list.
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    public static void getCompressFile(final Context mContext, final String src, final CompressCallback callback) {
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    callback.onSuccessed((String) msg.obj);
                } else if (msg.what == -1) {
                    callback.onFailed();
                }
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                String destPath = getDestFile(mContext, src);
                if (destPath != null) {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = destPath;
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(-1);
                }
            }
        }).start();
    }

    /**
     * Returns the written path, or null if decoding or compression throws. mContext must be an
     * Activity, because the screen size comes from its window manager; any other Context makes the
     * cast throw and the result null.
     */
    private static String getDestFile(Context mContext, String path) {
        FileUtils fileUtils = new FileUtils();
        String rootPath = fileUtils.getSDPATH() + mContext.getString(R.string.app_name) + "/";
        // The output is named by the current time in milliseconds, under rootPath.
        String newFilePath = rootPath + System.currentTimeMillis() + "_thumb.jpeg";
        try {
            File file = new File(path);
            BitmapFactory.Options options = ImageUtils.getBitmapOptions(file.getPath());
            int maxSize = Math.max(((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth(),
                    ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight());
            int maxSize2 = Math.max(options.outWidth, options.outHeight);
            // Integer divisor applied to both sides. Example: on a 1080x1920 screen maxSize is
            // 1920; a 4000x3000 photo gives maxSize2 4000, so simpleSize is 4000/1920 = 2 and the
            // output is 2000x1500. A 3000-pixel-wide photo gives 1 and keeps its size.
            int simpleSize = 1;
            // 图片不小于屏幕时按比例缩小
            if (maxSize <= maxSize2) {
                int size1 = Math.max(maxSize, maxSize2);
                int size2 = Math.min(maxSize, maxSize2);
                simpleSize = size1 / size2;
            }
            ImageUtils.compressBitmap(mContext, path, Bitmap.CompressFormat.JPEG, options.outWidth / simpleSize, options.outHeight / simpleSize, false, newFilePath);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return newFilePath;
    }
}
