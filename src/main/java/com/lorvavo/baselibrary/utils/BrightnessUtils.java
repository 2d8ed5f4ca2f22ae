/*
 * Reads the global brightness setting and sets a per-window override. Both take 0-255, and the
 * window value is turned into the 0-1 fraction that WindowManager.LayoutParams uses.
 */
package com.lorvavo.baselibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * 屏幕亮度，取值 0-255
 */
public class BrightnessUtils {

    /**
     * The system screen brightness, 0-255 (255 when the setting cannot be read).
     */
    public static int getScreenBrightness(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    /**
     * Sets the brightness of this activity's window only, 0-255; the system setting is left alone.
     */
    public static void setCurWindowBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Float division keeps the fraction: 128 / 255f is about 0.5.
        lp.screenBrightness = brightness / 255f;
        activity.getWindow().setAttributes(lp);
    }
}
