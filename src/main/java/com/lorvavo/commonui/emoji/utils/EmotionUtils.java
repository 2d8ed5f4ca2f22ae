/*
 * Returns an empty, immutable map for every emotion type, so every name lookup finds no drawable.
 */
package com.lorvavo.commonui.emoji.utils;

import java.util.Collections;
import java.util.Map;

/**
 * 图片表情表（名称 → drawable id）。
 * The app has no image emoji, only Unicode ones (see emojisysytem.parse.EmojiParser), so every
 * table is empty; ActivityUtil then leaves an image-emoji tag as text.
 */
public class EmotionUtils {

    public static Map<String, Integer> getEmojiMap(int emotionType) {
        return Collections.emptyMap();
    }
}
