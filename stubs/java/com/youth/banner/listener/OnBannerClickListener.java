// Stand-in for the com.youth.banner library (not served on Maven Central): told which slide was
// tapped, counting from 1.
package com.youth.banner.listener;

public interface OnBannerClickListener {

    void OnBannerClick(int position);
}
