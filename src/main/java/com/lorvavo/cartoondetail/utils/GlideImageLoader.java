/*
 * Lets the Banner library load images through Universal-Image-Loader. The path object is converted
 * with String.valueOf, so a String address passes through unchanged.
 */
package com.lorvavo.cartoondetail.utils;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

/**
 * Banner 图片加载，经 Universal-Image-Loader 显示
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(String.valueOf(path), imageView);
    }
}
