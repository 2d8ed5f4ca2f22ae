/*
 * The private constructor blocks instances, so only the inherited static members can be reached
 * through this name.
 */
package com.lorvavo.commonui.emojisysytem;

/**
 * The same parser as {@link com.lorvavo.commonui.emojisysytem.parse.EmojiParser}, under the name
 * ActivityUtil uses for its IEmojiMap.
 */
public class EmojiParser extends com.lorvavo.commonui.emojisysytem.parse.EmojiParser {

    private EmojiParser() {
    }
}
