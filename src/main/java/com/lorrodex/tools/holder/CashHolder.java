/*
 * Recycler row holder for a cash-game player row. It binds the name label, the tv_buy_num label,
 * the add and delete layouts, an editable chip field, two row layouts and a balance tag into
 * public fields. The constructor only forwards its arguments to BaseRvHolder. initRvView runs the
 * base setup first and then looks up each view by id from the row layout.
 */
package com.lorrodex.tools.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public class CashHolder extends BaseRvHolder {
    public TextView tvName;
    public TextView tvBuyNum;
    /**
     * Declared as RelativeLayout to match rl_delete and rl_add in the layout; a change of widget
     * type there must be mirrored here.
     */
    public RelativeLayout rlDelete;
    public RelativeLayout rlAdd;
    public EditText etSurplusChip;
    public TextView tvDelete;
    public LinearLayout rowFG;
    public LinearLayout rowBG;
    public RelativeLayout rlBanlanceTag;
    public TextView tvBanlanceVis;

    public CashHolder(ViewGroup parent, View itemView, int itemType, BaseRvAdapter adapter, OnItemClickListener mOnItemClickListener,
                         OnChildItemClicklistener mOnChildItemClicklistener, OnItemLongClickListener mOnItemLongClickListener,
                         OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
        super(parent, itemView, itemType, adapter, mOnItemClickListener, mOnChildItemClicklistener, mOnItemLongClickListener, mOnChildItemLongClicklistener);
    }

    @Override
    public void initRvView() {
        // Base setup runs before these lookups.
        super.initRvView();
        // Every field type must match the widget type in the layout, or binding fails with
        // ClassCastException.
        tvName = getView(R.id.tv_name);
        tvBuyNum = getView(R.id.tv_buy_num);
        rlDelete = getView(R.id.rl_delete);
        rlAdd = getView(R.id.rl_add);
        etSurplusChip = getView(R.id.et_surplus_chip);
        rowBG = getView(R.id.rowBG);
        rowFG = getView(R.id.rowFG);
        rlBanlanceTag = getView(R.id.rl_banlance_tag);
        tvBanlanceVis = getView(R.id.tv_banlance_vis);
    }
}
