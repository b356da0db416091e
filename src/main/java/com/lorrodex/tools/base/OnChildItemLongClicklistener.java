/*
 * Long-click callback for a child view in a row; returns whether it was consumed.
 */
package com.lorrodex.tools.base;

import android.view.View;

/**
 * <p>OnChildItemLongClicklistener OnChildItemLongClicklistener</p>
 */
public interface OnChildItemLongClicklistener {
    boolean onItemChildLongClick(View v, int position);
}
