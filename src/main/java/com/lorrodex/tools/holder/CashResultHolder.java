/*
 * Recycler row holder for a cash result row that binds a left label, name, chip label, balance
 * tag, root layout and two icons into public fields. The constructor forwards all its arguments to
 * BaseRvHolder, and initRvView then looks up each view by id. It does not call super.initRvView(),
 * so the base version's own setup is not run for this row.
 */
package com.lorrodex.tools.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrodex.tools.R;
import com.lorrodex.tools.base.BaseRvAdapter;
import com.lorrodex.tools.base.BaseRvHolder;
import com.lorrodex.tools.base.OnChildItemClicklistener;
import com.lorrodex.tools.base.OnChildItemLongClicklistener;
import com.lorrodex.tools.base.OnItemClickListener;
import com.lorrodex.tools.base.OnItemLongClickListener;

public class CashResultHolder extends BaseRvHolder {
    public TextView tvLeft;
    public TextView tvName;
    public TextView tvChip;
    public RelativeLayout rlBanlanceTag;
    public LinearLayout llRoot;
    /**
     * Two separate icon views, each bound from its own id, iv_icon_1 and iv_icon_2.
     */
    public ImageView ivIcon1;
    public ImageView ivIcon2;

    public CashResultHolder(ViewGroup parent, View itemView, int itemType, BaseRvAdapter adapter, OnItemClickListener mOnItemClickListener,
                         OnChildItemClicklistener mOnChildItemClicklistener, OnItemLongClickListener mOnItemLongClickListener,
                         OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
        super(parent, itemView, itemType, adapter, mOnItemClickListener, mOnChildItemClicklistener, mOnItemLongClickListener, mOnChildItemLongClicklistener);
    }

    @Override
    public void initRvView() {
        // The layout must use these widget classes for these ids, or
        // binding fails.
        tvLeft = getView(R.id.tv_left);
        tvName = getView(R.id.tv_name);
        tvChip = getView(R.id.tv_chip);
        rlBanlanceTag = getView(R.id.rl_banlance_tag);
        llRoot = getView(R.id.ll_root);
        ivIcon1 = getView(R.id.iv_icon_1);
        ivIcon2 = getView(R.id.iv_icon_2);

    }
}
