/*
 * Two file-based bitmap helpers. One probes an image's pixel size without loading its pixels. The
 * other decodes, resizes and writes a copy to another path, so the probe can supply the source
 * size before choosing a target size.
 */
package com.lorvavo.baselibrary.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理
 */
public class ImageUtils {

    /**
     * Reads only the image's size (outWidth, outHeight) without decoding its pixels.
     */
    public static BitmapFactory.Options getBitmapOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, the call returns null and fills only the size and mime
        // fields. An unreadable file leaves outWidth and outHeight at -1.
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /**
     * Decodes srcPath, scales it to width x height (filter smooths the scaling) and writes it to
     * destPath in the given format at quality 80, creating the folder if needed.
     */
    public static void compressBitmap(Context context, String srcPath, Bitmap.CompressFormat format,
                                      int width, int height, boolean filter, String destPath) throws IOException {
        Bitmap src = BitmapFactory.decodeFile(srcPath);
        if (src == null) {
            throw new IOException("cannot decode " + srcPath);
        }
        // The size is taken exactly as given, so the aspect ratio changes unless width and height
        // match the source's ratio.
        Bitmap scaled = Bitmap.createScaledBitmap(src, width, height, filter);
        File dest = new File(destPath);
        dest.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(dest);
        try {
            // Quality 80 affects JPEG and WEBP; PNG is lossless and ignores it. finally closes the
            // stream even when compress throws.
            scaled.compress(format, 80, out);
        } finally {
            out.close();
        }
    }
}
