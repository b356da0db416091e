/*
 * Lists gamers by nickname in a RecyclerView. When isGamer is set, it appends one extra trailing
 * item with its own dashed layout. Each add or remove hands the adapter's list to the shared
 * SngCenter, so the Sng state follows the list. clearSelect keeps at most the given row selected
 * among the parent's children.
 */
package com.lorrodex.tools.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrodex.tools.R;
import com.lorrodex.tools.base.BaseRvAdapter;
import com.lorrodex.tools.base.OnChildItemClicklistener;
import com.lorrodex.tools.base.OnChildItemLongClicklistener;
import com.lorrodex.tools.base.OnItemClickListener;
import com.lorrodex.tools.base.OnItemLongClickListener;
import com.lorrodex.tools.holder.AddGamerHolder;
import com.lorrodex.tools.model.CashGamer;
import com.lorrodex.tools.system.center.SngCenter;
import com.lorrodex.tools.utils.TLog;

public class AddGamerAdapter extends BaseRvAdapter<CashGamer, AddGamerHolder> {
    private boolean isGamer;
    protected SngCenter sngCenter = SngCenter.getSngInstance();

    @Override
    public AddGamerHolder getHFViewHolder(ViewGroup parent, View view, int viewType, BaseRvAdapter<CashGamer, AddGamerHolder> adapter, OnItemClickListener mOnItemClickListener, OnChildItemClicklistener mOnChildItemClicklistener, OnItemLongClickListener mOnItemLongClickListener, OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
        return new AddGamerHolder(parent,view,viewType,adapter,mOnItemClickListener,mOnChildItemClicklistener,mOnItemLongClickListener,mOnChildItemLongClicklistener);
    }

    @Override
    public void fillData(AddGamerHolder holder, int position) {
        // The trailing extra item sits at position mDatas.size() and has no model, so only real
        // rows get a nickname.
        if(position < mDatas.size()){
            CashGamer cashGamer = mDatas.get(position);
            TLog.d(TAG,"cashGamer : " + cashGamer);
            holder.tvGamer.setText(cashGamer.getNickname());
        }
    }

    @Override
    public int onCreate(ViewGroup parent, int viewType) {
        return viewType == 1 ? R.layout.item_add_gamer_dashd : R.layout.item_add_gamer;
    }

    @Override
    public void onViewCreated(ViewGroup parent, View view, int viewType) {

    }

    @Override
    public int getAdapterItemViewType(int position) {
        int type = 0;
        if(position == mDatas.size() && isGamer){
            type = 1;
        }
        return  type;
    }

    @Override
    public int getTOYSItemCount() {
        if(isGamer){
            return mDatas.size() + 1;
        }else {
            return mDatas.size();
        }
    }

    @Override
    public AddGamerHolder createViewHolder(ViewGroup parent, View view, int viewType, BaseRvAdapter<CashGamer, AddGamerHolder> adapter, OnItemClickListener mOnItemClickListener, OnChildItemClicklistener mOnChildItemClicklistener, OnItemLongClickListener mOnItemLongClickListener, OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
        return new AddGamerHolder(parent,view,viewType,adapter,mOnItemClickListener,mOnChildItemClicklistener,mOnItemLongClickListener,mOnChildItemLongClicklistener);
    }


    /**
     * Deselects every selected child except the one at position. Returns position if that child is
     * selected, else -1. The loop stops before the last child, and i is a child index of mParent
     * compared directly with position. For example, children 0 and 2 selected with position 2
     * leaves only 2 selected and returns 2.
     */
    public int clearSelect(int position) {
        int childCount = mParent.getChildCount();
        int selected = -1;
        for (int i = 0; i < childCount - 1; i++) {
            TextView tvGamer = mParent.getChildAt(i).findViewById(R.id.tv_gamer);
            TLog.d(TAG,"clearSelect i : " + i);
            TLog.d(TAG,"clearSelect isSelected : " + tvGamer.isSelected());
            TLog.d(TAG,"clearSelect position : " + position);
            if (tvGamer.isSelected() && i != position) {
                tvGamer.setSelected(false);
            }
            if(tvGamer.isSelected() && i == position){
                selected = i;
            }
        }
        return selected;
    }

    public void setIsGamer(boolean isGamer) {
        this.isGamer = isGamer;
    }

    @Override
    public void addLastItem(CashGamer model) {
        // Passing mDatas after the base insert keeps SngCenter in step; removeItem does the same.
        super.addLastItem(model);
        sngCenter.setGamers(mDatas);
    }

    @Override
    public void removeItem(int position) {
        super.removeItem(position);
        sngCenter.setGamers(mDatas);
    }
}
