/*
 * Creates an empty, uniquely named .jpg file for an image. It goes in the public Pictures folder
 * when external storage is mounted and usable, and in the app's cache folder otherwise.
 */
package com.lorvavo.imagepickerlibrary.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 图片选择用的文件工具。
 */
public class FileUtils {

    /**
     * 在外部存储的图片目录（不可用时用应用缓存目录）新建一个空的 jpg 文件，用作拍照输出或复制选中的图片。
     */
    public static File createTmpFile(Context context) throws IOException {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // A folder that is missing and that mkdirs cannot create sends the file to the cache
            // directory instead of failing.
            if (!dir.exists() && !dir.mkdirs()) {
                dir = null;
            }
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        // createTempFile adds a unique part between the yyyyMMdd_HHmmss prefix and .jpg, so two
        // calls in the same second still get distinct files.
        return File.createTempFile("multi_image_" + time + "_", ".jpg", dir);
    }
}
