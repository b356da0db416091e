// Stand-in for the QR scanner library's ZXingLibrary (com.uuzuche.lib_zxing.activity), written for
// this project. It takes the display density once, for the capture screen to lay itself out.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {
    static float density = 1f;

    public static void initDisplayOpinion(Context context) {
        // Only density is kept; the real library also records the screen size.
        density = context.getResources().getDisplayMetrics().density;
    }
}
