/*
 * Switches an activity to sticky immersive mode by setting system UI flags on its decor view.
 */
package com.lorvavo.baselibrary.utils;

import android.app.Activity;
import android.view.View;

/**
 * 手机界面相关
 */
public class PhoneUtils {

    /**
     * Hides the navigation bar and lets the page draw under it; a swipe from the edge shows it
     * for a while.
     */
    public static void hideBottomUIMenu(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // LAYOUT_STABLE keeps the insets fixed, so content does not shift as the bar hides and
        // reappears.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
