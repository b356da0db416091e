/*
 * Fills read-only result rows for a cash game from CashGamer data that has already been computed.
 * The prize string is shown as stored, and its leading sign alone picks the colour. The tag marks
 * balanced players, and row colours alternate.
 */
package com.lorrodex.tools.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.lorrodex.tools.R;
import com.lorrodex.tools.base.BaseRvAdapter;
import com.lorrodex.tools.base.OnChildItemClicklistener;
import com.lorrodex.tools.base.OnChildItemLongClicklistener;
import com.lorrodex.tools.base.OnItemClickListener;
import com.lorrodex.tools.base.OnItemLongClickListener;
import com.lorrodex.tools.holder.CashResultHolder;
import com.lorrodex.tools.model.CashGamer;

/**
 * Cash result rows: ranking, name and the money CashCenter worked out (settlement amount when
 * paid before, profit or loss when paid after); players settled earlier carry the tag.
 */
public class CashResultAdapter extends BaseRvAdapter<CashGamer, CashResultHolder> {

    @Override
    public int onCreate(ViewGroup parent, int viewType) {
        return R.layout.item_cash_result;
    }

    @Override
    public CashResultHolder createViewHolder(ViewGroup parent, View view, int viewType, BaseRvAdapter<CashGamer, CashResultHolder> adapter, OnItemClickListener mOnItemClickListener, OnChildItemClicklistener mOnChildItemClicklistener, OnItemLongClickListener mOnItemLongClickListener, OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
        return new CashResultHolder(parent, view, viewType, adapter, mOnItemClickListener, mOnChildItemClicklistener, mOnItemLongClickListener, mOnChildItemLongClicklistener);
    }

    @Override
    public void fillData(CashResultHolder holder, int position) {
        CashGamer cashGamer = mDatas.get(position);
        // The ranking is shown as stored on the model; this adapter does not compute it.
        holder.tvLeft.setText(String.valueOf(cashGamer.getRanking()));
        holder.tvName.setText(cashGamer.getNickname());
        holder.tvChip.setText(cashGamer.getPrize());
        // A loss is detected only by a leading minus in the text. For example "-50" turns red,
        // while "50" and "0" keep cash_game_info. A null prize throws NullPointerException.
        boolean loss = cashGamer.getPrize().startsWith("-");
        holder.tvChip.setTextColor(mContext.getResources().getColor(loss ? R.color.red : R.color.cash_game_info));
        holder.rlBanlanceTag.setVisibility(cashGamer.isBanlanced() ? View.VISIBLE : View.GONE);
        // Even positions use cash_gamer_0 and odd ones use cash_gamer_1.
        holder.llRoot.setBackgroundResource(position % 2 == 0 ? R.color.cash_gamer_0 : R.color.cash_gamer_1);
    }
}
