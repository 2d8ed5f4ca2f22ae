// Stand-in for the Umeng social SDK, com.umeng.socialize (not served on Maven Central): SDK
// settings the app sets at start; the stand-in reads neither.
package com.umeng.socialize;

public class Config {

    public static boolean DEBUG;
    public static String REDIRECT_URL;
}
