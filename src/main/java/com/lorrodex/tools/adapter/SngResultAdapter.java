/*
 * Fills SNG result rows from CashGamer ranking, prize, name and hand count. The prize value
 * decides whether the icon shows. SngCenter's QR-code flag decides whether the name and buy-in
 * columns are visible, and it is read again on every bind.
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
import com.lorrodex.tools.holder.SngResultHolder;
import com.lorrodex.tools.model.CashGamer;
import com.lorrodex.tools.system.center.SngCenter;

/**
 * SNG standings: ranking, prize and, when the players joined by QR code, name and buy-ins (else
 * those columns stay INVISIBLE like the header's). The icon marks the places that win a prize.
 */
public class SngResultAdapter extends BaseRvAdapter<CashGamer, SngResultHolder> {
    /**
     * Shared SNG state, read here only for isAddPlayer4Qrcode.
     */
    protected SngCenter sngCenter = SngCenter.getSngInstance();

    @Override
    public int onCreate(ViewGroup parent, int viewType) {
        return R.layout.item_sng_result;
    }

    @Override
    public SngResultHolder createViewHolder(ViewGroup parent, View view, int viewType, BaseRvAdapter<CashGamer, SngResultHolder> adapter, OnItemClickListener mOnItemClickListener, OnChildItemClicklistener mOnChildItemClicklistener, OnItemLongClickListener mOnItemLongClickListener, OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
        return new SngResultHolder(parent, view, viewType, adapter, mOnItemClickListener, mOnChildItemClicklistener, mOnItemLongClickListener, mOnChildItemLongClicklistener);
    }

    @Override
    public void fillData(SngResultHolder holder, int position) {
        CashGamer gamer = mDatas.get(position);
        holder.tvRanking.setText(String.valueOf(gamer.getRanking()));
        holder.tvMoney.setText(gamer.getPrize());
        // The prize text is parsed as a double. For example "12.5" shows the icon, while "0" and
        // "-5" hide it. Text that is not a number throws NumberFormatException, and null throws
        // NullPointerException.
        holder.ivIcon.setVisibility(Double.valueOf(gamer.getPrize()) > 0 ? View.VISIBLE : View.INVISIBLE);
        // INVISIBLE, unlike GONE, keeps the columns' width, so hidden rows stay aligned with the
        // header.
        int visible = sngCenter.isAddPlayer4Qrcode() ? View.VISIBLE : View.INVISIBLE;
        holder.tvName.setVisibility(visible);
        holder.tvBuyNum.setVisibility(visible);
        // The text is filled in even while hidden, so switching the flag and rebinding needs no
        // other step.
        holder.tvName.setText(gamer.getNickname());
        holder.tvBuyNum.setText(String.valueOf(gamer.getHand()));
    }
}
