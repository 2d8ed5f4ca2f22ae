// Stand-in for the Umeng social SDK, com.umeng.socialize (not served on Maven Central):
// third-party login. No platform is reached: the account data handed back is made from the
// platform's name.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static final UMShareAPI sInstance = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return sInstance;
    }

    /** Answers at once: uid and openid "<platform>-uid", screen_name "<platform> user" (platform in lower case). */
    public void getPlatformInfo(Context context, SHARE_MEDIA platform, UMAuthListener listener) {
        // The listener is called before this method returns, on the caller's thread, whereas the
        // Umeng SDK calls back only after the platform's app or page has answered.
        String name = platform.name().toLowerCase();
        Map<String, String> data = new HashMap<>();
        data.put("uid", name + "-uid");
        data.put("openid", name + "-uid");
        data.put("screen_name", name + " user");
        listener.onComplete(platform, 0, data);
    }

    /** No authorization is kept, so there is nothing to remove. */
    public void deleteOauth(Context context, SHARE_MEDIA platform, UMAuthListener listener) {
    }

    /** No platform app is opened, so no result comes back here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
