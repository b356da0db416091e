package com.lorrodex.tools.base;

import android.view.View;

/**
 * <p>OnItemClickListener OnItemClickListener</p>
 */
public interface OnItemClickListener {
    //Called this callback when the view has been clicked.
     void onRvItemClick(View view, int position, BaseRvAdapter rvAdapter);
}
