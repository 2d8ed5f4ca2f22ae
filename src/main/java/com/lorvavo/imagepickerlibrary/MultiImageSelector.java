/*
 * Builder that collects picker options and passes them as Intent extras to
 * MultiImageSelectorActivity, whose result comes back to the calling Activity. The defaults are:
 * camera shown, up to 9 images, and multi mode.
 */
package com.lorvavo.imagepickerlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * 图片选择器入口：create() 后设置选项，start() 打开选择页。
 * 选择结果以图片文件路径列表（ArrayList&lt;String&gt;）放在 EXTRA_RESULT 中返回给调用页的 onActivityResult。
 */
public class MultiImageSelector {

    public static final String EXTRA_RESULT = "select_result";

    static final int MODE_SINGLE = 0;
    static final int MODE_MULTI = 1;

    /**
     * Extra keys shared with the picker activity in the same package, so they are package-private.
     */
    static final String EXTRA_SHOW_CAMERA = "show_camera";
    static final String EXTRA_SELECT_COUNT = "max_select_count";
    static final String EXTRA_SELECT_MODE = "select_count_mode";
    static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";

    private boolean mShowCamera = true;
    private int mMaxCount = 9;
    private int mMode = MODE_MULTI;
    private ArrayList<String> mOriginData;

    private MultiImageSelector() {
    }

    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector();
    }

    public MultiImageSelector showCamera(boolean show) {
        mShowCamera = show;
        return this;
    }

    /**
     * A count of 1 or less makes the picker behave as a single choice, even in multi mode.
     */
    public MultiImageSelector count(int count) {
        mMaxCount = count;
        return this;
    }

    /**
     * Single mode caps the result at one image and ignores the origin list.
     */
    public MultiImageSelector single() {
        mMode = MODE_SINGLE;
        return this;
    }

    /**
     * 之前已选的图片路径，多选时保留在结果前面。
     */
    public MultiImageSelector origin(ArrayList<String> images) {
        mOriginData = images;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(EXTRA_SHOW_CAMERA, mShowCamera);
        intent.putExtra(EXTRA_SELECT_COUNT, mMaxCount);
        intent.putExtra(EXTRA_SELECT_MODE, mMode);
        // Added only when set; the picker treats a missing list as no previous selection.
        if (mOriginData != null) {
            intent.putStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST, mOriginData);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
