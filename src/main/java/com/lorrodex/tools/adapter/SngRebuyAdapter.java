/*
 * Shows one rebuy row per player, with the count derived from the hand total. Button clicks are
 * not wired here; they go through the base adapter's child click ids.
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
import com.lorrodex.tools.holder.SngRebuyHolder;
import com.lorrodex.tools.model.CashGamer;

/**
 * Rebuy rows: name and rebuys taken (hand minus the first buy-in); iv_rise / iv_del are handled
 * by the screen through setViewCilckById. Eliminated players are dimmed.
 */
public class SngRebuyAdapter extends BaseRvAdapter<CashGamer, SngRebuyHolder> {

    @Override
    public int onCreate(ViewGroup parent, int viewType) {
        return R.layout.item_sng_rebuy;
    }

    @Override
    public SngRebuyHolder createViewHolder(ViewGroup parent, View view, int viewType, BaseRvAdapter<CashGamer, SngRebuyHolder> adapter, OnItemClickListener mOnItemClickListener, OnChildItemClicklistener mOnChildItemClicklistener, OnItemLongClickListener mOnItemLongClickListener, OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
        return new SngRebuyHolder(parent, view, viewType, adapter, mOnItemClickListener, mOnChildItemClicklistener, mOnItemLongClickListener, mOnChildItemLongClicklistener);
    }

    @Override
    public void fillData(SngRebuyHolder holder, int position) {
        CashGamer gamer = mDatas.get(position);
        holder.tvName.setText(gamer.getNickname());
        // hand counts every buy-in, the first one included. So hand 3 shows 2 rebuys, and hand 0
        // would show -1.
        holder.tvRebuy.setText(String.valueOf(gamer.getHand() - 1));
        // Players whose isBanlanced flag is set are drawn at 40% opacity and all others at full
        // opacity; the row stays clickable either way.
        holder.itemView.setAlpha(gamer.isBanlanced() ? 0.4f : 1f);
    }
}
