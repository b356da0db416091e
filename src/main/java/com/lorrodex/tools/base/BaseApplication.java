/*
 * Sets up app-wide libraries once per process: share platform keys in an instance initializer,
 * multidex in attachBaseContext, then sharing, utilities, crash reporting, push and QR scanning in
 * onCreate. The constructor saves the instance in a static field so getApp can return it from
 * anywhere, and the push registration ID read right after push init is cached in Constant.
 */
package com.lorrodex.tools.base;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.Utils;
import com.lorrodex.tools.utils.Constant;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

public class BaseApplication extends MultiDexApplication {
    protected static BaseApplication mInstance;

    {
        // Instance initializers run before the constructor body, so the platform keys are
        // registered before onCreate touches the share API.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    /**
     * 宽度尺寸
     */
    private DisplayMetrics displayMetrics = null;


    public BaseApplication() {
        mInstance = this;
    }

    public static BaseApplication getApp() {
        if (mInstance == null) {
            synchronized (BaseApplication.class) {
                if (mInstance == null) {
                    return mInstance;
                }
            }
        }

        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        UMShareAPI.get(this);


        Utils.init(this);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        Constant.setRegId(JPushInterface.getRegistrationID(this));
        ZXingLibrary.initDisplayOpinion(this);
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so the extra dex files are loaded before any
        // library init code runs.
        MultiDex.install(this);//方法数超限解决方案
    }
}
