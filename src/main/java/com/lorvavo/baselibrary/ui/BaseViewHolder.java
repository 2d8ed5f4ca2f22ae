/*
 * Empty class with no fields or methods.
 */
package com.lorvavo.baselibrary.ui;

public class BaseViewHolder {
}
