/*
 * Called by ViewPager for each page during scrolling; sets that page's scale, alpha and sideways
 * shift from its offset to the current page.
 */
package com.lorvavo.cartoondetail.viewpage;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages beside the current one are shrunk and faded: scale down to MIN_SCALE and alpha to
 * MIN_ALPHA at one page away.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        // Pages more than one away look like those exactly one away.
        position = Math.max(-1f, Math.min(1f, position));
        float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
        // Example: a 1000×800 page at position 0.1 gets scale 0.9, vertMargin 40 and horzMargin
        // 50. Since the position is positive, translationX is -50 + 20 = -30.
        float vertMargin = page.getHeight() * (1 - scaleFactor) / 2;
        float horzMargin = page.getWidth() * (1 - scaleFactor) / 2;
        // Pull the shrunk page towards the centre so the gap to its neighbour stays small.
        if (position < 0) {
            page.setTranslationX(horzMargin - vertMargin / 2);
        } else {
            page.setTranslationX(-horzMargin + vertMargin / 2);
        }
        page.setScaleX(scaleFactor);
        page.setScaleY(scaleFactor);
        // Alpha runs linearly from MIN_ALPHA at MIN_SCALE up to 1 at full size. At scale 0.9 it is
        // 0.5 + 0.05 / 0.15 × 0.5 ≈ 0.67.
        page.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
