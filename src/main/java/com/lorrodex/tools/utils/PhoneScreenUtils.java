/*
 * Keeps one activity statically and reads density values from the metrics of its default display.
 */
package com.lorrodex.tools.utils;

import android.util.DisplayMetrics;

import com.lorrodex.tools.base.BaseActivity;

public class PhoneScreenUtils {
    protected static BaseActivity act;

    private PhoneScreenUtils() {

    }

    /**
     * Must run before either getter, since both dereference the stored activity.
     */
    public static void init(BaseActivity act) {
        PhoneScreenUtils.act = act;
    }

    public static float getDensity() {
        DisplayMetrics dm = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.density;
    }

    /**
     * scaledDensity also applies the user's font-size setting, so it suits sp conversions.
     */
    public static float getScaledDensity() {
        DisplayMetrics dm = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.scaledDensity;
    }
}
