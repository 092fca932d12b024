// Stand-in for the Umeng share SDK, which is not served to this build; only what this app calls.
package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng share's SHARE_MEDIA (Umeng share is not served): the platforms the app
 * shares to and logs in with.
 */
public enum SHARE_MEDIA {
    QQ, SINA, WEIXIN, WEIXIN_CIRCLE
}
