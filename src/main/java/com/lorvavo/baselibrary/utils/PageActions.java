/*
 * Action strings for implicit Intents, such as the ones PageUtils starts.
 */
package com.lorvavo.baselibrary.utils;

public class PageActions
{
    public static final String tokenlost = "com.xindaodoctor.tokenlost";
    public static final String page_main = "com.lorvavo.cartoon.MainPageActivity";

}
