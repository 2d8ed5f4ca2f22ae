/*
 * Holds the app's custom permission name as a string constant.
 */
package com.lorvavo.cartoon;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.lorvavo.cartoon.permission.JPUSH_MESSAGE";
  }
}
