/*
 * Turns chat text into a Spannable with emoji drawn as inline images. emoji first has parseEmoji
 * rewrite :name: codes into [e]name[/e] tokens. convetToHtml then runs the text through the
 * EmojiParser of the parse package and sets an ImageSpan of size by size pixels over each token
 * whose drawable it can resolve. The token text stays in the builder; only its display changes.
 */
package com.lorvavo.commonui.emojisysytem;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.lorvavo.commonui.emoji.utils.EmotionUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActivityUtil {

    /**
     * 将表情置换为本地图片
     */
    public static SpannableStringBuilder convetToHtml(Context mContext, String content, int size) {
        // 定义正则表达式
        String regex = "\\[e\\](.*?)\\[/e\\]";
        // Non-greedy, so [e]a[/e] x [e]b[/e] yields two matches, not one that spans both tokens.
        Pattern pattern = Pattern.compile(regex);
        Resources resources = mContext.getResources();

        String unicode = com.lorvavo.commonui.emojisysytem.parse.EmojiParser.getInstance(mContext).parseEmoji(content);

        Matcher matcher = pattern.matcher(unicode);
        SpannableStringBuilder sb = new SpannableStringBuilder(unicode);
        while (matcher.find()) {
            String emo = matcher.group();

            try {
                int id = 0;
                // For emj tokens a missing :name: key gives null, and unboxing that into int
                // throws, which ends the loop in the catch.
                if (emo.contains("emj")) {
                    String icon_name = emo.substring(emo.indexOf("]") + 1,
                            emo.lastIndexOf("["));
                    // 找不到对应表情时抛出异常，结束解析
                    id = EmotionUtils.getEmojiMap(1).get(":" + icon_name + ":");
                } else {
                    // 截取两个[]中间的字符串，即表情名称
                    String icon_name = emo.substring(emo.indexOf("]") + 1,
                            emo.lastIndexOf("["));
                    id = resources.getIdentifier("emoji_" + icon_name,
                            "drawable", mContext.getPackageName());
                    // Drops one leading zero and retries, e.g. a missing emoji_05 leads to a
                    // lookup of emoji_5.
                    if (id == 0 && icon_name.startsWith("0")) {
                        icon_name = icon_name.substring(1, icon_name.length());
                        id = resources.getIdentifier("emoji_" + icon_name,
                                "drawable", mContext.getPackageName());
                    }
                }
                if (id != 0) {
                    Drawable drawable = resources.getDrawable(id);
                    drawable.setBounds(0, 0, size, size);
                    ImageSpan span = new ImageSpan(drawable);
                    sb.setSpan(span, matcher.start(), matcher.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e) {
                // Any failure stops the scan; later tokens stay as text, while spans already set
                // remain.
                break;
            }
        }
        return sb;
    }

    /**
     * 将 :xx: 格式文本转换成本地图文
     *
     * @param mContext
     * @param content
     * @return SpannableStringBuilder
     */
    public static SpannableStringBuilder emoji(Context mContext, String content, int size) {
        return convetToHtml(mContext, parseEmoji(content), size);
    }

    /**
     * 将 :xx: 格式转换成平台转码格式
     *
     * @param source
     */
    public static String parseEmoji(String source) {
        // The appended space stays in the result, even when fewer than two colons skip the
        // parsing.
        source += " ";
        String wxTo = source;
        if (wxTo.indexOf(":", wxTo.indexOf(":") + 1) >= 0) {//至少包含两个冒号时才解析
            String[] codes = wxTo.split(":");
            StringBuilder cs = new StringBuilder();
            for (int i = 0; i < codes.length; i++) {
                String v = EmojiParser.IEmojiMap.get(":" + codes[i] + ":");
                String next_v = "";
                String next_emo = "";
                if (i < codes.length - 1) {
                    next_v = EmojiParser.IEmojiMap.get(":" + codes[i + 1] + ":");
                    next_emo = EmojiParser.IEmojiMap.get(":" + codes[i + 1] + ":");
                    if (TextUtils.isEmpty(next_v))
                        next_v = codes[i + 1];
                }
                // A mapped value without emj is wrapped with its first and last characters cut
                // off.
                if (!TextUtils.isEmpty(v) && !v.contains("emj")) {
                    String icon_name = v.substring(1, v.length() - 1);
                    cs.append("[e]" + icon_name + "[/e]");
                } else if (codes[i].contains("emj")) {
                    cs.append("[e]" + codes[i] + "[/e]");
                } else {
                    // Plain text gets its colon back unless it is the last piece or the next piece
                    // is a code. For example, x:smile:y, with :smile: mapped to a value without
                    // emj, becomes x, an [e] token built from that value, then y and a space. With
                    // no keys matched, a:b:c stays a:b:c plus the space.
                    if (i == codes.length - 1)
                        cs.append(codes[i]);
                    else if (next_v.contains("emj") || !TextUtils.isEmpty(next_emo))
                        cs.append(codes[i]);
                    else
                        cs.append(codes[i] + ":");
                }
            }
            wxTo = cs.toString();
        }
        return wxTo;
    }
}
