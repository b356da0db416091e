/*
 * Recycler row holder for a balance row that binds a name label, an editable chip field and the
 * layouts around them into public fields. The constructor only forwards its arguments to
 * BaseRvHolder. Unlike CashHolder and AddGamerHolder, its initRvView does not call
 * super.initRvView(), so whatever setup the base version performs is not run for this row.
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

public class CashBalanceHolder extends BaseRvHolder {
    /**
     * Editable chip field for this row; its text is neither read nor written in this class.
     */
    public EditText etSurplusChip;
    public TextView tvName;
    public LinearLayout llSurplusChip;
    public LinearLayout llOperationGroup;
    public RelativeLayout rlBanlanceTag;
    public TextView tvBanlanceVis;
    public LinearLayout rowFG;
    public LinearLayout rowBG;

    public CashBalanceHolder(ViewGroup parent, View itemView, int itemType, BaseRvAdapter adapter, OnItemClickListener mOnItemClickListener,
                          OnChildItemClicklistener mOnChildItemClicklistener, OnItemLongClickListener mOnItemLongClickListener,
                          OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
        super(parent, itemView, itemType, adapter, mOnItemClickListener, mOnChildItemClicklistener, mOnItemLongClickListener, mOnChildItemLongClicklistener);
    }

    @Override
    public void initRvView() {
        // Each field type must match the widget type in the layout, or binding fails with
        // ClassCastException.
        tvName = getView(R.id.tv_name);
        etSurplusChip = getView(R.id.et_surplus_chip);
        llOperationGroup = getView(R.id.ll_operation_group);
        llSurplusChip = getView(R.id.ll_surplus_chip);
        rlBanlanceTag = getView(R.id.rl_banlance_tag);
        tvBanlanceVis = getView(R.id.tv_banlance_vis);
        // rowFG and rowBG are looked up separately from this row's item view, each from its own
        // id.
        rowFG = getView(R.id.rowFG);
        rowBG = getView(R.id.rowBG);

    }
}
