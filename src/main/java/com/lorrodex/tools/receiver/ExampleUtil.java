/*
 * Treats null and whitespace-only strings as empty.
 */
package com.lorrodex.tools.receiver;

public class ExampleUtil {

    /**
     * null、空串或只含空白时返回 true
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
