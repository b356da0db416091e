/*
 * Empty class that declares no fields or methods of its own.
 */
package com.lorrodex.tools.model;

public class SngGamer {
}
