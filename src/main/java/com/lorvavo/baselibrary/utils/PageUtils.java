/*
 * Starts activities by implicit intent action, optionally with a Bundle of extras, extra flags, or
 * a request code for a result.
 */
package com.lorvavo.baselibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 页面跳转集合工具
 */
public class PageUtils {

  public static void startActivityByAction(Context context, String action, Bundle bundle) {
    Intent intent = new Intent(action);
    if(bundle != null)
      intent.putExtras(bundle);
    // Android requires FLAG_ACTIVITY_NEW_TASK when starting from a non-Activity context; only the
    // flags overload can add it.
    context.startActivity(intent);
  }

  public static void startActivityByAction(Context context, String action, Bundle bundle, int[] flags) {
    Intent intent = new Intent(action);
    // A null array adds no flags; each entry is added to the intent's flags.
    if(flags != null)
    for(int flag:flags) intent.addFlags(flag);
    if(bundle != null)
      intent.putExtras(bundle);
    context.startActivity(intent);
  }

  public static void startActivityByActionForResult(Activity context, String action, Bundle bundle, int requestCode) {
    Intent intent = new Intent(action);
    if(bundle != null)
      intent.putExtras(bundle);
    context.startActivityForResult(intent, requestCode);
  }

  /**
   * The result is delivered to this support Fragment's onActivityResult.
   */
  public static void startActivityByActionForResult(Fragment context, String action, Bundle bundle, int requestCode) {
    Intent intent = new Intent(action);
    if(bundle != null)
      intent.putExtras(bundle);
    context.startActivityForResult(intent, requestCode);
  }
}
