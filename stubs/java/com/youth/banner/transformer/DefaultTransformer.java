// Stand-in for the com.youth.banner library (not served on Maven Central): a page transformer that
// changes nothing, leaving the ViewPager's own slide.
package com.youth.banner.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class DefaultTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
    }
}
