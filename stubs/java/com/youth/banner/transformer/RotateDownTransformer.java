// Stand-in for the com.youth.banner library (not served on Maven Central): a page transformer where
// pages swing about their bottom centre.
package com.youth.banner.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class RotateDownTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setPivotX(page.getWidth() * 0.5f);
        page.setPivotY(page.getHeight());
        page.setRotation(15f * position);
    }
}
