/*
 * Two constants, Color and Drawable, with no behaviour of their own.
 */
package com.lorvavo.baselibrary.utils;

public enum BgType {
    Color,Drawable
}
