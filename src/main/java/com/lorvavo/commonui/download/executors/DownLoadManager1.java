/*
 * Declares an empty public class with no fields or methods.
 */
package com.lorvavo.commonui.download.executors;

public class DownLoadManager1 {
}
