// Stand-in for the com.youth.banner library (not served on Maven Central): a page transformer where
// the incoming page waits in place under the leaving one.
package com.youth.banner.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class StackTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(position < 0 ? 0 : -page.getWidth() * position);
    }
}
