// Stand-in for the Umeng share SDK (com.umeng.socialize.UMShareAPI), written for this project.
package com.umeng.socialize;

import android.content.Context;

/** The share SDK's entry point: one per process, made on first use. */
public class UMShareAPI {
    private static UMShareAPI instance;

    /**
     * The context is ignored here; the real SDK sets itself up from it.
     */
    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }
}
