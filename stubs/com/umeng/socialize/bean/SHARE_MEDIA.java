// Stand-in for Umeng's SHARE_MEDIA: each platform with its app's image share screen.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ("com.tencent.mobileqq/.activity.JumpActivity"),
    WEIXIN("com.tencent.mm/.ui.tools.ShareImgUI"),
    WEIXIN_CIRCLE("com.tencent.mm/.ui.tools.ShareToTimeLineUI");

    public final String component;

    SHARE_MEDIA(String component) {
        this.component = component;
    }
}
