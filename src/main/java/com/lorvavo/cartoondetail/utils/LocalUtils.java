/*
 * Keeps small settings and the search keyword history in two private SharedPreferences files. The
 * file named by tag_location holds the first-launch flag and brightness, and the one named by
 * tag_history holds keywords. Every write uses commit(), which writes to disk before returning,
 * and its boolean result is ignored. The keyword list is stored as one JSON array string under
 * "allList": saveSearchKey writes it and getAllSearchHistory reads it back, so both depend on that
 * key.
 */
package com.lorvavo.cartoondetail.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorvavo.baselibrary.utils.BrightnessUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地存储数据工具类
 */
public class LocalUtils {

    private static final String tag_location = "tag_location";
    private static final String tag_history = "tag_history";

    public static void saveFirstTag(Context context, boolean isFirst) {
        SharedPreferences shp = context.getSharedPreferences(tag_location, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        editor.putBoolean("isFirst", isFirst);
        editor.commit();
    }

    public static boolean getFirstTag(Context context) {
        SharedPreferences shp = context.getSharedPreferences(tag_location, Context.MODE_PRIVATE);
        // Defaults to true when the flag was never saved, so a fresh install reads as a first
        // launch.
        return shp.getBoolean("isFirst", true);
    }

    public static int getLightInfo(Context context) {
        SharedPreferences shp = context.getSharedPreferences(tag_location, Context.MODE_PRIVATE);
        // The current screen brightness is read on every call but is returned only when nothing is
        // stored under "lightinfo".
        int light = BrightnessUtils.getScreenBrightness(context);
        return shp.getInt("lightinfo", light);
    }

    public static void saveLightInfo(Context context, int size) {
        SharedPreferences shp = context.getSharedPreferences(tag_location, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        editor.putInt("lightinfo", size);
        editor.commit();
    }

    /**
     * 获取搜索关键字
     */
    public static List<String> getAllSearchHistory(Context context) {
        List<String> all;
        SharedPreferences shp = context.getSharedPreferences(tag_history, Context.MODE_PRIVATE);
        String allList = shp.getString("allList", "");
        // An absent or empty entry gives a new empty list rather than null; otherwise fastjson
        // parses the stored JSON array into a List.
        if (!TextUtils.isEmpty(allList)) {
            all = JSON.parseObject(allList, List.class);
        } else {
            all = new ArrayList<>();
        }
        return all;
    }

    /**
     * 保存搜索关键字(最多保存十条)
     */
    public static void saveSearchKey(Context context, List<String> list) {
        SharedPreferences shp = context.getSharedPreferences(tag_history, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shp.edit();
        // A null or empty list deletes the stored history instead of saving an empty array.
        if (list == null || list.size() == 0) {
            editor.remove("allList");
            editor.commit();
        } else {
            List<String> saveList = null;
            // Only the first ten entries are kept: a list of 12 keywords stores indices 0 to 9.
            // The subList view is serialized at once, so the caller's list is read but not
            // changed.
            if (list != null && list.size() > 10)
                saveList = list.subList(0, 10);
            else
                saveList = list;

            String value = JSONObject.toJSONString(saveList);
            editor.putString("allList", value);
            editor.commit();
        }

    }

}
