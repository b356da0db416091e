// Stand-in for the Umeng share SDK (com.umeng.socialize.PlatformConfig), written for this project.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

/**
 * App keys of the share platforms. WeChat keys serve WEIXIN and WEIXIN_CIRCLE, QQ keys serve QQ
 * and QZONE; ShareAction refuses a platform without keys.
 */
public class PlatformConfig {
    private static final Map<SHARE_MEDIA, String[]> keys = new EnumMap<>(SHARE_MEDIA.class);

    public static void setWeixin(String appId, String appSecret) {
        String[] k = {appId, appSecret};
        keys.put(SHARE_MEDIA.WEIXIN, k);
        keys.put(SHARE_MEDIA.WEIXIN_CIRCLE, k);
    }

    public static void setQQZone(String appId, String appKey) {
        String[] k = {appId, appKey};
        keys.put(SHARE_MEDIA.QQ, k);
        keys.put(SHARE_MEDIA.QZONE, k);
    }

    static boolean isConfigured(SHARE_MEDIA platform) {
        String[] k = keys.get(platform);
        return k != null && k[0] != null && !k[0].isEmpty();
    }
}
