// Stand-in for the Umeng share SDK (com.umeng.socialize.ShareAction), written for this project.
// No share client (WeChat, QQ) is on the device, so share() checks what it was given and hands the
// outcome straight to the listener: onStart, then onResult, or onError with the reason.
package com.umeng.socialize;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private static ShareAction lastShare;

    private SHARE_MEDIA platform;
    private UMWeb media;
    private UMShareListener callback;

    /**
     * The activity is dropped; the real ShareAction opens the share client from it.
     */
    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        lastShare = this;
        if (callback == null) {
            return;
        }
        callback.onStart(platform);
        if (platform == null) {
            callback.onError(null, new IllegalStateException("no platform chosen"));
        } else if (!PlatformConfig.isConfigured(platform)) {
            callback.onError(platform, new IllegalStateException(platform + " has no app key"));
        } else if (media == null || TextUtils.isEmpty(media.toUrl())) {
            callback.onError(platform, new IllegalArgumentException("nothing to share: no link"));
        } else {
            callback.onResult(platform);
        }
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public UMWeb getMedia() {
        return media;
    }

    /** The action share() was last called on, or null. */
    public static ShareAction getLastShare() {
        return lastShare;
    }
}
