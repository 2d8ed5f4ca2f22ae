/*
 * Persists and reads per-user values in one private SharedPreferences file named by USERINFO: the
 * login response as a JSON string, a token, a version code, two splash image strings and a boolean
 * flag. Every method opens the same file, so each key is shared across calls. Every writer uses
 * commit(), which writes synchronously on the calling thread before returning. Getters fall back
 * to an empty string, 0 or false when a key was never saved, and getLoginInfo turns the stored
 * JSON back into a LoginRes with fastjson.
 */
package com.lorvavo.baselibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lorvavo.baselibrary.entity.LoginRes;

public class UserUtils {

    /**
     * Name of the preferences file; changing it leaves every value already stored under the old
     * name unread.
     */
    private static final String USERINFO="USERINFO";


    public static void saveLoginInfo(Context mContext, String logininfo){
        SharedPreferences sp = mContext.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("logininfo", logininfo);
        editor.commit();
    }

    public static LoginRes getLoginInfo(Context mContext){
        SharedPreferences sp = mContext.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
        // An absent key and a saved empty string both lead to null below, so callers must
        // null-check the result before using it.
        String logininfo = sp.getString("logininfo", "");
        if (TextUtils.isEmpty(logininfo)) {
            return null;
        }else{
            return JSON.parseObject(logininfo,LoginRes.class);
        }
    }

    public static void saveToken(Context mContext,String token){
        SharedPreferences sp = mContext.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("token", token);
        editor.commit();
    }

    public static void removeToken(Context mContext){
        SharedPreferences sp = mContext.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Writes an empty string instead of deleting the key; getToken also defaults to an empty
        // string, so a removed token and one never saved read the same.
        editor.putString("token", "");
        editor.commit();
    }

    public static String getToken(Context mContext){
        SharedPreferences sp = mContext.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
        String token = sp.getString("token", "");
        return token;
    }



    public static void saveNewVersion(Context mContext,int newversioncode){
        SharedPreferences sp = mContext.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("newversioncode", newversioncode);
        editor.commit();
    }

    public static int getNewVersion(Context mContext){
        SharedPreferences sp = mContext.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
        // Returns 0 until saveNewVersion has run once, so any positive version code compares
        // greater than an unset value.
        int localversion = sp.getInt("newversioncode", 0);
        return localversion;
    }




    public static void saveSplashTopImage(Context mContext,String imgUrl,String imgLocalUrl){
        SharedPreferences sp = mContext.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("splashTopImageUrl", imgUrl);
        // Both strings go into one editor and one commit, so the remote URL and its local path are
        // stored together.
        editor.putString("splashTopImageLocalUrl", imgLocalUrl);
        editor.commit();
    }

    public static String getSplashTopImageUrl(Context mContext){
        SharedPreferences sp = mContext.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
        String imgUrl = sp.getString("splashTopImageUrl", "");
        return imgUrl;
    }

    public static String getSplashTopImageLocalPath(Context mContext){
        SharedPreferences sp = mContext.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
        String localpath = sp.getString("splashTopImageLocalUrl", "");
        return localpath;
    }



    public static boolean getForceInfo(Context mContext){
        SharedPreferences sp = mContext.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
        boolean isForce = sp.getBoolean("isForceInfo", false);
        return isForce;
    }

    public static void saveForceInfo(Context mContext,boolean info){
        SharedPreferences sp = mContext.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isForceInfo", info);
        editor.commit();
    }


}
