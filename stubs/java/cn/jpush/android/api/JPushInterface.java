// Stand-in for the JPush SDK, cn.jpush.android.api (not served on Maven Central): no push service
// is reached; the alias set for this device is kept in memory.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static String sAlias;

    public static void setDebugMode(boolean debug) {
    }

    /**
     * Does nothing here; the real SDK starts its push service when init is called.
     */
    public static void init(Context context) {
    }

    /** A null alias clears it. The callback is answered at once with success. */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        sAlias = alias;
        if (callback != null) {
            callback.gotResult(0, alias, null);
        }
    }

    /** The alias now set, or null. */
    public static String getAlias(Context context) {
        return sAlias;
    }
}
