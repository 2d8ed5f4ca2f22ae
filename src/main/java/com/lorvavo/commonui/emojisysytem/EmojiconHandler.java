/*
 * Holds one static String shared by every EmojiconEditText. Each change replaces it, null text is
 * stored as an empty String, and no history is kept.
 */
package com.lorvavo.commonui.emojisysytem;

/**
 * 记录输入框中最近一次变化后的文字，供发送使用。Unicode 表情原样保留，不换成图片。
 */
public class EmojiconHandler {

    private static String mEmojiCode = "";

    /**
     * Called by EmojiconEditText on every text change.
     */
    public static void addEmojis(CharSequence text) {
        mEmojiCode = text == null ? "" : text.toString();
    }

    /**
     * The text of the EmojiconEditText that changed last.
     */
    public static String getMEmojiCode() {
        return mEmojiCode;
    }
}
