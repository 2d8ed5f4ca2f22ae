// Stand-in for the com.youth.banner library (not served on Maven Central): a page transformer where
// the leaving page shrinks in place behind the incoming one.
package com.youth.banner.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ForegroundToBackgroundTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        if (position < 0 && position >= -1) {
            page.setTranslationX(-page.getWidth() * position);
            page.setScaleX(1f + 0.5f * position);
            page.setScaleY(1f + 0.5f * position);
        } else {
            page.setTranslationX(0);
            page.setScaleX(1f);
            page.setScaleY(1f);
        }
    }
}
