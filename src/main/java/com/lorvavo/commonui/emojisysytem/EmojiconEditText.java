/*
 * EditText that lets the normal text-change handling run first and then stores its whole current
 * text in EmojiconHandler. The latest text of whichever such field changed last can then be read
 * back as a plain String. The three constructors only pass their arguments through to EditText.
 */
package com.lorvavo.commonui.emojisysytem;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 支持表情的输入框：每次文字变化都交给 EmojiconHandler，
 * so a TextWatcher's afterTextChanged reads the new text from EmojiconHandler.getMEmojiCode().
 */
public class EmojiconEditText extends EditText {

    public EmojiconEditText(Context context) {
        super(context);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        EmojiconHandler.addEmojis(text);
    }
}
