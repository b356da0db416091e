/*
 * Declares an empty public class with no members or behavior.
 */
package com.lorrodex.tools.system.center;

public class ToolsCenter {
}
