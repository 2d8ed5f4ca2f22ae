/*
 * Static helpers shared by the screens: click throttling on two independent clocks, dp-to-pixel
 * rounding, version lookup, relative and year-month date text, soft keyboard show and hide, a
 * clear button wired to an EditText, and size adjustments for dialogs, ListViews and bitmaps. The
 * only shared state is the two last-click timestamps, and every caller of the matching method in
 * the process shares them. Everything else works only on its arguments.
 */
package com.lorvavo.baselibrary.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lorvavo.baselibrary.callback.ValueChangedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 通用工具类
 */
public class BaseUtils {

    /**
     * Clicks closer together than this count as a double click.
     */
    private static final long FAST_CLICK_INTERVAL = 500;
    /**
     * 0 marks that no click has been accepted yet, which is how the first call passes.
     */
    private static long lastClickTime;
    private static long lastClickTime2;

    /**
     * True when the previous accepted click was less than 500 ms ago (SystemClock time). The first
     * click is never a double click. Only accepted clicks restart the interval.
     */
    public static boolean isFastDoubleClick() {
        // elapsedRealtime keeps counting through sleep and is not moved when the user changes the
        // wall clock, so the measured gap cannot jump backwards.
        long time = SystemClock.elapsedRealtime();
        // Example: clicks at 1000, 1300 and 1600 ms. 1300 is rejected (300 < 500) and does not
        // move the mark. 1600 is then measured from 1000 and is also rejected. A click at 1500 is
        // exactly 500 ms away and passes.
        if (lastClickTime != 0 && time - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Same as isFastDoubleClick with its own clock, so guarding one set of controls does not block
     * the other.
     */
    public static boolean isFastDoubleClick2() {
        long time = SystemClock.elapsedRealtime();
        if (lastClickTime2 != 0 && time - lastClickTime2 < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime2 = time;
        return false;
    }

    /**
     * Adding 0.5 before the cast rounds to the nearest pixel. 10 dp at density 1.5 gives 15.5,
     * which truncates to 15. 1.3 dp at density 1.5 gives 1.95 + 0.5 = 2.45, which truncates to 2.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * versionName of the installed app, or "" when it cannot be read.
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Server time "yyyy-MM-dd HH:mm:ss" as shown in lists: 刚刚 under a minute, N分钟前 under an
     * hour, N小时前 under a day, N天前 under a week, then the date "yyyy-MM-dd". Text that does not
     * parse is returned as it is.
     */
    public static String formatTimeNew(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        Date date;
        try {
            // The pattern is read in the device's default time zone, so the server text is taken
            // as local time.
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
        } catch (ParseException e) {
            return time;
        }
        // Seconds elapsed, with integer division dropping the remainder. A time in the future
        // gives a negative value and so falls into the 刚刚 branch. Example: 7,500 s ago is past
        // 3,600 and under 86,400, so it reads 7500 / 3600 = 2小时前.
        long diff = (System.currentTimeMillis() - date.getTime()) / 1000;
        if (diff < 60) {
            return "刚刚";
        } else if (diff < 60 * 60) {
            return diff / 60 + "分钟前";
        } else if (diff < 24 * 60 * 60) {
            return diff / (60 * 60) + "小时前";
        } else if (diff < 7 * 24 * 60 * 60) {
            return diff / (24 * 60 * 60) + "天前";
        }
        // Reached at 604,800 s (seven days) and above; only the date is shown.
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * A date starting "yyyy-MM" (such as "2017-05-12") as "2017年05月". Text that does not parse is
     * returned as it is.
     */
    public static String formatTimeForYeanMonth(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            // parse reads only the leading year and month and ignores what follows, so "2017-05-12
            // 08:00:00" also works. Text that does not begin in that shape throws and is returned
            // unchanged.
            Date date = new SimpleDateFormat("yyyy-MM").parse(time);
            return new SimpleDateFormat("yyyy年MM月").format(date);
        } catch (ParseException e) {
            return time;
        }
    }

    public static void hideInputMethod(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow needs a window token. With nothing focused, the decor view
        // supplies this window's token instead.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Opens the keyboard for the focused view; callers request focus first.
     */
    public static void showInputMethod(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * The clear view shows only while the field is focused and not empty; tapping it empties the
     * field. listener, when given, gets the new text after every change.
     */
    public static void setClearAction(final EditText editText, final View clearView, final ValueChangedListener listener) {
        // Sets the starting state once, because the listeners below react only to later changes.
        clearView.setVisibility(editText.hasFocus() && editText.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                clearView.setVisibility(hasFocus && editText.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Focus is checked too, so text set in code while another field has focus keeps
                // the button hidden.
                clearView.setVisibility(editText.hasFocus() && s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
                if (listener != null) {
                    listener.onValueChanged(s.toString());
                }
            }
        });
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cleared text fires afterTextChanged, which hides the clear view and passes
                // "" to the listener.
                editText.setText("");
            }
        });
    }

    /**
     * Makes the dialog's width the given fraction of the screen width. Call after show().
     */
    public static void setDialogSize(Activity activity, Dialog dialog, float scale) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Only the width changes. Example: a 1080 px wide screen with scale 0.8 gives 864 px.
        lp.width = (int) (dm.widthPixels * scale);
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Sets the list's height to the sum of its rows and dividers, so it shows every row without
     * scrolling. Call after setAdapter.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED in both directions, so each row reports the height
            // its content wants.
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows. Example: 3 rows of 100 px with 2 px dividers give 300 +
        // 2 × 2 = 304.
        params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /**
     * A copy of the bitmap scaled to newWidth x newHeight pixels.
     */
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        Matrix matrix = new Matrix();
        // The x and y factors are separate, so the aspect ratio is not kept. Example: 200×100 to
        // 100×100 scales x by 0.5 and y by 1.0. Passing true filters the scaled result.
        matrix.postScale((float) newWidth / width, (float) newHeight / height);
        return Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix, true);
    }
}
