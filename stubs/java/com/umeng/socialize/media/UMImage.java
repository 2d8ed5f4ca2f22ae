// Stand-in for the Umeng social SDK, com.umeng.socialize (not served on Maven Central): an
// image to share, given by URL; the stand-in sends nothing, so it keeps nothing.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, String imageUrl) {
    }
}
