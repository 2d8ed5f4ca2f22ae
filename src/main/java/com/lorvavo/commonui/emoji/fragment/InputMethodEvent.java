package com.lorvavo.commonui.emoji.fragment;

/**
 * Posted by EmotionMainFragment when it hides the keyboard to show the emotion panel, so the
 * hosting screen keeps the panel open on the next keyboard hide.
 */
public class InputMethodEvent {
}
