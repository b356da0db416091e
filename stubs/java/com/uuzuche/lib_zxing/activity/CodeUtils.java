// Stand-in for the QR scanner library's CodeUtils (com.uuzuche.lib_zxing.activity), written for
// this project: the keys and values of a scan result handed back to the caller.
package com.uuzuche.lib_zxing.activity;

public class CodeUtils {
    public static final String RESULT_TYPE = "result_type";
    public static final String RESULT_STRING = "result_string";
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 2;
}
