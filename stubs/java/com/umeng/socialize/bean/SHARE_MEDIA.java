// Stand-in for the Umeng social SDK, com.umeng.socialize (not served on Maven Central): the
// platforms the app shares to and logs in with.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only four platforms: the Umeng SDK's own enum also has others, QZONE among them.
     */
    WEIXIN, WEIXIN_CIRCLE, QQ, SINA
}
