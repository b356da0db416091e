/*
 * Plain mutable holder that the share code fills field by field before a share starts. Nothing is
 * checked here, so any field may still be null when it is read.
 */
package com.lorrodex.tools.model;

import com.umeng.socialize.UMShareListener;

/**
 * What TUMShareAgent shares: title, text, target link, Base64 thumbnail and the result listener.
 */
public class ShareModel {
    private String title;
    private String shareDesc;
    private String targetHref;
    /**
     * The image is kept as an encoded string rather than a loaded bitmap; decoding it is left to
     * the caller.
     */
    private String imgHref;
    /**
     * Share SDK callback that is told whether the share started, succeeded, failed or was
     * cancelled.
     */
    private UMShareListener umShareListener;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getTargetHref() {
        return targetHref;
    }

    public void setTargetHref(String targetHref) {
        this.targetHref = targetHref;
    }

    public String getImgHref() {
        return imgHref;
    }

    public void setImgHref(String imgHref) {
        this.imgHref = imgHref;
    }

    public UMShareListener getUmShareListener() {
        return umShareListener;
    }

    public void setUmShareListener(UMShareListener umShareListener) {
        this.umShareListener = umShareListener;
    }
}
