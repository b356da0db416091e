/*
 * Recycler row holder that binds one text view, tv_gamer, from its row layout. The constructor
 * forwards the parent, adapter and all four click and long-click listeners to BaseRvHolder
 * unchanged. initRvView calls the base version first, then looks up the text view into the public
 * tvGamer field.
 */
package com.lorrodex.tools.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrodex.tools.R;
import com.lorrodex.tools.base.BaseRvAdapter;
import com.lorrodex.tools.base.BaseRvHolder;
import com.lorrodex.tools.base.OnChildItemClicklistener;
import com.lorrodex.tools.base.OnChildItemLongClicklistener;
import com.lorrodex.tools.base.OnItemClickListener;
import com.lorrodex.tools.base.OnItemLongClickListener;
import com.lorrodex.tools.utils.TLog;

public class AddGamerHolder extends BaseRvHolder {
    /**
     * Assigned in initRvView from R.id.tv_gamer.
     */
    public TextView tvGamer;
    public AddGamerHolder(ViewGroup parent, View itemView, int itemType, BaseRvAdapter adapter, OnItemClickListener mOnItemClickListener,
                         OnChildItemClicklistener mOnChildItemClicklistener, OnItemLongClickListener mOnItemLongClickListener,
                         OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
        super(parent, itemView, itemType, adapter, mOnItemClickListener, mOnChildItemClicklistener, mOnItemLongClickListener, mOnChildItemLongClicklistener);
    }

    @Override
    public void initRvView() {
        // Base setup runs first, then the field lookup.
        super.initRvView();
        // The row layout must give tv_gamer as a TextView; another widget type fails
        // here with ClassCastException.
        tvGamer = getView(R.id.tv_gamer);
        TLog.d(TAG, "btnGamer : " + tvGamer);
    }


}
