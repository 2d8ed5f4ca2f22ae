/*
 * Builds a share request for one platform from optional fields, sends it, and relays the social
 * SDK's result callbacks to an optional ShareCallBack. Fields that are null or empty are left off
 * the request instead of being sent blank, and the image string is wrapped in a UMImage bound to
 * the same context.
 */
package com.lorvavo.commonui.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 分享工具
 */
public class ShareUtils {

    /**
     * Shares to one platform. Only the non-empty fields are added, as the detail pages do.
     * mContext must be an Activity.
     *
     * @param others further share fields; none is used yet, and the caller passes null for each
     */
    public static void share(Context mContext, SHARE_MEDIA platform, final ShareCallBack callBack,
                             String title, String text, String targetUrl, String imageUrl, String... others) {
        // The cast throws ClassCastException when given a Context that is not an Activity, such as
        // the application context.
        ShareAction shareAction = new ShareAction((Activity) mContext).setPlatform(platform);
        if (!TextUtils.isEmpty(title)) {
            shareAction.withTitle(title);
        }
        if (!TextUtils.isEmpty(text)) {
            shareAction.withText(text);
        }
        if (!TextUtils.isEmpty(targetUrl)) {
            shareAction.withTargetUrl(targetUrl);
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            shareAction.withMedia(new UMImage(mContext, imageUrl));
        }
        // Each listener method checks callBack for null, so passing null shares without reporting
        // the outcome.
        shareAction.setCallback(new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA share_media) {
                if (callBack != null) {
                    callBack.onResult(share_media);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                if (callBack != null) {
                    callBack.onError(share_media, throwable);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                if (callBack != null) {
                    callBack.onCancel(share_media);
                }
            }
        });
        // The listener is attached before share() so that the results of this request are
        // delivered to it.
        shareAction.share();
    }
}
