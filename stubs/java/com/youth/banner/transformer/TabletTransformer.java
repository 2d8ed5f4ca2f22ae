// Stand-in for the com.youth.banner library (not served on Maven Central): a page transformer where
// pages turn a little about their centre as they slide.
package com.youth.banner.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class TabletTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setPivotX(page.getWidth() * 0.5f);
        page.setPivotY(page.getHeight() * 0.5f);
        // This only turns the page. The library's TabletTransformer also shifts each page sideways
        // to make up for the narrowing the turn causes.
        page.setRotationY(-30f * position);
    }
}
