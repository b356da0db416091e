/*
 * Recycler row holder for a rebuy row that binds a name label, a rebuy label and two images,
 * iv_rise and iv_del, into public fields. The constructor forwards every argument to BaseRvHolder.
 * initRvView runs the base setup before looking up the four views.
 */
package com.lorrodex.tools.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrodex.tools.R;
import com.lorrodex.tools.base.BaseRvAdapter;
import com.lorrodex.tools.base.BaseRvHolder;
import com.lorrodex.tools.base.OnChildItemClicklistener;
import com.lorrodex.tools.base.OnChildItemLongClicklistener;
import com.lorrodex.tools.base.OnItemClickListener;
import com.lorrodex.tools.base.OnItemLongClickListener;

public class SngRebuyHolder extends BaseRvHolder {
    public TextView tvName;
    public ImageView ivRise;
    public TextView tvRebuy;
    public ImageView ivDel;

    public SngRebuyHolder(ViewGroup parent, View itemView, int itemType, BaseRvAdapter adapter, OnItemClickListener mOnItemClickListener,
                         OnChildItemClicklistener mOnChildItemClicklistener, OnItemLongClickListener mOnItemLongClickListener,
                         OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
        super(parent, itemView, itemType, adapter, mOnItemClickListener, mOnChildItemClicklistener, mOnItemLongClickListener, mOnChildItemLongClicklistener);
    }

    @Override
    public void initRvView() {
        // Calling the base first keeps its setup ahead of these lookups, as in the other holders
        // here that call it.
        super.initRvView();
        // Each field type must match the layout widget type for that id, or binding fails with
        // ClassCastException.
        ivRise = getView(R.id.iv_rise);
        tvRebuy = getView(R.id.tv_rebuy);
        ivDel = getView(R.id.iv_del);
        tvName = getView(R.id.tv_name);
    }
}
