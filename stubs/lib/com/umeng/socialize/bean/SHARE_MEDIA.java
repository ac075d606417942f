package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng Social SDK 6.x SHARE_MEDIA (not served by any registry): the platforms the app names.
 */
public enum SHARE_MEDIA {
    QQ, WEIXIN, SINA
}
