// Stand-in for the com.youth.banner library (not served on Maven Central): a page transformer where
// pages slide at a slightly smaller, dimmer size away from the centre.
package com.youth.banner.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ZoomOutSlideTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // This only scales and fades each page. The library's version also moves each page toward
        // the centre by the width its shrinking frees.
        float scale = Math.max(0.85f, 1f - Math.abs(position));
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(0.5f + (scale - 0.85f) / 0.15f * 0.5f);
    }
}
