/*
 * View contract for the cash screen; it adds nothing to IBase.
 */
package com.lorrodex.tools.cash.mvp;

import com.lorrodex.tools.base.IBase;

public interface ICash extends IBase {
}
