/*
 * Single-method callback type whose one call carries the field's text as a String.
 */
package com.lorvavo.baselibrary.callback;

/**
 * Told the new text each time an input field changes.
 */
public interface ValueChangedListener {

    void onValueChanged(String value);
}
