/*
 * Formats amounts to two decimals; for example, "12.5" gives "12.50元" and 3.14159f gives "3.14".
 */
package com.lorvavo.baselibrary.utils;

public class NumberUtil
{

  public static String money(String money)
  {
    return String.format("%.2f", Double.valueOf(money))+"元";
  }

  public static String money(float money)
  {
    return String.format("%.2f", Double.valueOf(money));
  }
}
