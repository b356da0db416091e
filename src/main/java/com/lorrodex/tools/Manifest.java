/*
 * Holds the name of the app's custom JPUSH_MESSAGE permission as a constant.
 */
package com.lorrodex.tools;

/**
 * 包含在您的应用程序中的所有权限的类。
 */
public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE="com.lorrodex.tools.permission.JPUSH_MESSAGE";
    }
}
