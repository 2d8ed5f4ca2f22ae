/*
 * Reads this app's own package record through PackageManager and keeps only its versionName in an
 * AppInfo holder. A failed lookup prints the stack trace and yields null, so callers must check
 * the result before calling getVersionName.
 */
package com.lorvavo.baselibrary.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class AppUtils {

    /**
     * The installed app's package info, or null when it cannot be read.
     */
    public static AppInfo getAppInfo(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            AppInfo info = new AppInfo();
            info.versionName = pi.versionName;
            return info;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Only getAppInfo fills this, because versionName has no setter.
     */
    public static class AppInfo {

        private String versionName;

        public String getVersionName() {
            return versionName;
        }
    }
}
