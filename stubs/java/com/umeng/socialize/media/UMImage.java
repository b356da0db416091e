// Stand-in for the Umeng share SDK (com.umeng.socialize.media.UMImage), written for this project.
package com.umeng.socialize.media;

import android.content.Context;

/** An image to share, from a drawable/mipmap resource or from encoded image bytes. */
public class UMImage {
    private final Context context;
    private final int resId;
    private final byte[] bytes;

    public UMImage(Context context, int resId) {
        this.context = context;
        this.resId = resId;
        this.bytes = null;
    }

    public UMImage(Context context, byte[] bytes) {
        this.context = context;
        this.resId = 0;
        this.bytes = bytes;
    }
}
