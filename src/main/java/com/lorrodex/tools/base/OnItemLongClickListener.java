package com.lorrodex.tools.base;

import android.view.View;

/**
 * <p>OnItemLongClickListener OnItemLongClickListener</p>
 */
public interface OnItemLongClickListener {
    //Called this callback when the view has been long clicked.
     boolean onRvItemLongClick(View view, int position);
}
