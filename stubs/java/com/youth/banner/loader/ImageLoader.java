// Stand-in for the com.youth.banner library (not served on Maven Central): the image loader a
// Banner uses to put each slide's image (its path or URL) into the slide's ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
