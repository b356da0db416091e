// Stand-in for the Umeng share SDK (com.umeng.socialize.bean.SHARE_MEDIA), written for this project.
package com.umeng.socialize.bean;

/** The share targets the app offers. */
public enum SHARE_MEDIA {
    /**
     * Real SHARE_MEDIA lists many more platforms; only these four exist here.
     */
    WEIXIN,
    WEIXIN_CIRCLE,
    QZONE,
    QQ
}
