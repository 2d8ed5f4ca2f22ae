/*
 * Builds three read-only tables from the EMOJIS pairs once, when the class loads, and serves them
 * through one shared instance created on first request. The tables are a ":name:" to bracketed-hex
 * map, a hex-to-character map used by parseEmoji, and the list the emotion panel shows.
 * getInstance ignores its Context. Because the tables are unmodifiable, callers cannot change
 * them.
 */
package com.lorvavo.commonui.emojisysytem.parse;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情解析：一小组 Unicode 表情，每个有一个 :name: 代码。
 * IEmojiMap turns ":smile:" into "[1f604]" (the code point in hex, bracketed); ActivityUtil makes
 * that "[e]1f604[/e]", and parseEmoji turns such a tag back into the Unicode character. No images.
 */
public class EmojiParser {

    // name, Unicode code point (hex)
    private static final String[][] EMOJIS = {
            {"smile", "1f604"}, {"laughing", "1f606"}, {"heart_eyes", "1f60d"}, {"wink", "1f609"},
            {"cry", "1f622"}, {"angry", "1f620"}, {"thumbsup", "1f44d"}, {"clap", "1f44f"},
            {"heart", "2764"}, {"fire", "1f525"}
    };

    /**
     * ":name:" → "[hex]"
     */
    public static final Map<String, String> IEmojiMap;
    // hex → Unicode text
    private static final Map<String, String> UNICODE_MAP;
    private static final List<String> EMOJI_LIST;

    static {
        Map<String, String> codes = new HashMap<>();
        Map<String, String> unicodes = new HashMap<>();
        List<String> list = new ArrayList<>();
        for (String[] emoji : EMOJIS) {
            // Example: "1f604" parses to 0x1F604, which is above U+FFFF, so toChars returns a
            // surrogate pair and the String has length 2; "2764" gives a single char.
            String unicode = new String(Character.toChars(Integer.parseInt(emoji[1], 16)));
            codes.put(":" + emoji[0] + ":", "[" + emoji[1] + "]");
            unicodes.put(emoji[1], unicode);
            list.add(unicode);
        }
        IEmojiMap = Collections.unmodifiableMap(codes);
        UNICODE_MAP = Collections.unmodifiableMap(unicodes);
        EMOJI_LIST = Collections.unmodifiableList(list);
    }

    /**
     * Only lowercase hex digits match, so "[e]1F604[/e]" is left as it is; the UNICODE_MAP keys
     * are lowercase too.
     */
    private static final Pattern TAG = Pattern.compile("\\[e\\]([0-9a-f]+)\\[/e\\]");

    private static EmojiParser mInstance;

    protected EmojiParser() {
    }

    public static synchronized EmojiParser getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new EmojiParser();
        }
        return mInstance;
    }

    /**
     * Replaces each "[e]hex[/e]" tag of a known emoji with its Unicode character; other text and
     * other tags stay as they are.
     */
    public String parseEmoji(String content) {
        // content must not be null; the matcher throws NullPointerException on null.
        Matcher matcher = TAG.matcher(content);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            String unicode = UNICODE_MAP.get(matcher.group(1));
            // quoteReplacement keeps "$" and "\" in the text from being read as group references.
            // An unknown hex code puts the whole tag back; for example, "hi [e]1f525[/e]" becomes
            // "hi " followed by the character for 1f525.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(unicode != null ? unicode : matcher.group()));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * The emoji offered in the emotion panel, as Unicode text.
     */
    public List<String> getEmojiList() {
        return EMOJI_LIST;
    }
}
