/*
 * Recycler row holder for a result row that binds a ranking label, an icon, a name, the tv_buy_num
 * label and a money label into public fields. Construction only passes its arguments to
 * BaseRvHolder. initRvView runs the base setup, then resolves each of the five views by id from
 * the row.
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

public class SngResultHolder extends BaseRvHolder {
    /**
     * Public so that the code filling the row can set its text directly; nothing in this class
     * writes to it.
     */
    public TextView tvRanking;
    public ImageView ivIcon;
    public TextView tvName;
    public TextView tvBuyNum;
    public TextView tvMoney;

    public SngResultHolder(ViewGroup parent, View itemView, int itemType, BaseRvAdapter adapter, OnItemClickListener mOnItemClickListener,
                         OnChildItemClicklistener mOnChildItemClicklistener, OnItemLongClickListener mOnItemLongClickListener,
                         OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
        super(parent, itemView, itemType, adapter, mOnItemClickListener, mOnChildItemClicklistener, mOnItemLongClickListener, mOnChildItemLongClicklistener);
    }

    @Override
    public void initRvView() {
        super.initRvView();
        // Each field type must match the layout widget type for that id, or binding fails with
        // ClassCastException.
        tvRanking = getView(R.id.tv_ranking);
        ivIcon = getView(R.id.iv_icon);
        tvName = getView(R.id.tv_name);
        tvBuyNum = getView(R.id.tv_buy_num);
        tvMoney = getView(R.id.tv_money);
    }
}
