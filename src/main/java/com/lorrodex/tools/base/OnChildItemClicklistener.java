/*
 * Callback for a click on a child view within a list row.
 */
package com.lorrodex.tools.base;

import android.view.View;

/**
 * <p>OnChildItemClicklistener OnChildItemClicklistener</p>
 */
public interface OnChildItemClicklistener {
    void onItemChildClick(View v, int position);
}
