/*
 * Binds each cash gamer row: nickname, buy count and an editable field for remaining chips. Typing
 * writes the text back to the model's prize and rechecks it with the shared CashCenter. A failed
 * balance sets the model's chip error flag and turns the text red. Every list mutation override
 * hands the adapter's list to CashCenter, so the settlement there sees the same rows. Models are
 * found from adapter positions minus 2. A click on a row's background reports the row for deletion
 * through onSwipeListener.
 */
package com.lorrodex.tools.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import com.lorrodex.tools.R;
import com.lorrodex.tools.base.BaseRvAdapter;
import com.lorrodex.tools.base.OnChildItemClicklistener;
import com.lorrodex.tools.base.OnChildItemLongClicklistener;
import com.lorrodex.tools.base.OnItemClickListener;
import com.lorrodex.tools.base.OnItemLongClickListener;
import com.lorrodex.tools.holder.CashHolder;
import com.lorrodex.tools.model.CashGamer;
import com.lorrodex.tools.system.center.CashCenter;
import com.lorrodex.tools.utils.TLog;
import com.lorrodex.tools.widget.SwipeMenuView;

import java.util.List;

public class CashAdapter extends BaseRvAdapter<CashGamer, CashHolder> {
    /**
     * Shared CashCenter instance: it checks chip balance and receives the list after each change.
     */
    private CashCenter cashCenter = CashCenter.getCashInstance();
    private onSwipeListener mOnSwipeListener;

    @Override
    public CashHolder getHFViewHolder(ViewGroup parent, View view, int viewType, BaseRvAdapter<CashGamer, CashHolder> adapter, OnItemClickListener mOnItemClickListener, OnChildItemClicklistener mOnChildItemClicklistener, OnItemLongClickListener mOnItemLongClickListener, OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
        return new CashHolder(parent, view, viewType, adapter, mOnItemClickListener, mOnChildItemClicklistener, mOnItemLongClickListener, mOnChildItemLongClicklistener);
    }

    @Override
    public void fillData(CashHolder holder, int position) {
        final CashGamer cashGamer = mDatas.get(position);
        final int buyNum = cashGamer.getHand();
        holder.tvName.setText(cashGamer.getNickname());
        holder.tvBuyNum.setText("" + buyNum);
        // The watcher of this holder's earlier bind goes first, so setting the text fires none
        // and each edit runs one watcher with this bind's buy count.
        TextWatcher old = (TextWatcher) holder.etSurplusChip.getTag(R.id.et_surplus_chip);
        if (old != null) {
            holder.etSurplusChip.removeTextChangedListener(old);
        }
        // The text is set while this holder's watcher is detached, so it is not written back.
        // notifySurplusChip is then called directly to color the loaded value.
        holder.etSurplusChip.setText(cashGamer.getPrize());
        notifySurplusChip(holder.etSurplusChip.getText(), buyNum, holder, position);
        // A balanced row shows its tag and cannot take focus by touch, so its chip count cannot be
        // edited by tapping.
        if (cashGamer.isBanlanced()) {
            holder.rlBanlanceTag.setVisibility(View.VISIBLE);
            holder.tvBanlanceVis.setVisibility(View.VISIBLE);
            holder.etSurplusChip.setFocusableInTouchMode(false);
        } else {
            holder.etSurplusChip.setFocusableInTouchMode(true);
            holder.rlBanlanceTag.setVisibility(View.GONE);
            holder.tvBanlanceVis.setVisibility(View.GONE);
        }

        // Looks up the model through the holder's current adapter position rather than the
        // captured position, so edits reach the right gamer after rows move. buyNum stays the
        // value from this bind.
        TextWatcher watcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (mOnTextChangeListener != null) {
                    mOnTextChangeListener.beforeTextChanged();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                TLog.d(TAG, "onTextChanged : " + s);
                // Adapter position minus 2 is the data index; for example, the row at adapter
                // position 5 edits mDatas.get(3).
                CashGamer cash = mDatas.get(holder.getAdapterPosition() - 2);
                String surplus = holder.etSurplusChip.getText().toString().trim();
                cash.setPrize(surplus);
                notifySurplusChip(s,buyNum,holder,position);
                // The optional listener hears onTextChanged only after the prize is stored and
                // rechecked.
                if (mOnTextChangeListener != null) {
                    mOnTextChangeListener.onTextChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        holder.etSurplusChip.addTextChangedListener(watcher);
        // Keeping the watcher as a tag lets the next bind of this holder find and remove it.
        holder.etSurplusChip.setTag(R.id.et_surplus_chip, watcher);

        holder.rowBG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSwipeListener != null){
                    // getAdapterPosition returns -1 (NO_POSITION) while layout changes are
                    // pending, so the layout position is used then. The swipe menu closes right
                    // after the row is reported.
                    mOnSwipeListener.onDel(holder.getAdapterPosition() < 0 ?
                            holder.getLayoutPosition() : holder.getAdapterPosition());
                    ((SwipeMenuView) holder.itemView).quickClose();
                }
            }
        });
        int bgColorId = 0;
        // Rows alternate colors by position: even rows use cash_gamer_0 and odd rows cash_gamer_1.
        if(position % 2 == 0){
            bgColorId = R.color.cash_gamer_0;
        }else if (position % 2 == 1){
            bgColorId = R.color.cash_gamer_1;
        }
        holder.rowFG.setBackgroundResource(bgColorId);
    }

    /**
     * Empty text changes nothing. Otherwise the trimmed text is parsed as an int and checked with
     * confirmSuplusBalance against the buy count. A failed check sets chipError and turns the text
     * red; a passing check clears the flag and uses the info color.
     */
    private void notifySurplusChip(CharSequence s, int buyNum, CashHolder holder, int position) {
        CashGamer cash = mDatas.get(holder.getAdapterPosition() - 2);
        if(s.length() > 0){
            Integer surplusChip = Integer.valueOf(s.toString().trim());
            int everyChip = cashCenter.getEveryChip();
            TLog.d(TAG, "everyChip : " + everyChip);
            cash.setChipError(!cashCenter.confirmSuplusBalance(surplusChip,buyNum));
            if (cashCenter.confirmSuplusBalance(surplusChip,buyNum)) {
                holder.etSurplusChip.setTextColor(mContext.getResources().getColor(R.color.cash_game_info));
            } else {
                holder.etSurplusChip.setTextColor(mContext.getResources().getColor(R.color.red));
            }
        }
    }

    @Override
    public int onCreate(ViewGroup parent, int viewType) {
        return R.layout.item_cash_user;
    }

    @Override
    public void onViewCreated(ViewGroup parent, View view, int viewType) {

    }

    @Override
    public int getTOYSItemCount() {
        return mDatas.size();
    }

    @Override
    public CashHolder createViewHolder(ViewGroup parent, View view, int viewType, BaseRvAdapter<CashGamer, CashHolder> adapter, OnItemClickListener mOnItemClickListener, OnChildItemClicklistener mOnChildItemClicklistener, OnItemLongClickListener mOnItemLongClickListener, OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
        return new CashHolder(parent, view, viewType, adapter, mOnItemClickListener, mOnChildItemClicklistener, mOnItemLongClickListener, mOnChildItemLongClicklistener);
    }

    public void setOnDelListener(onSwipeListener mDelListener) {
        mOnSwipeListener = mDelListener;
    }

    /**
     * Each mutation below calls the base method first, then hands the resulting mDatas to
     * CashCenter.
     */
    @Override
    public void addItem(int location, CashGamer newModel) {
        super.addItem(location, newModel);
        cashCenter.setCashGamers(mDatas);
    }

    @Override
    public void removeItem(CashGamer removeModel) {
        super.removeItem(removeModel);
        cashCenter.setCashGamers(mDatas);
    }

    @Override
    public void moveItem(int fromPosition, int toPosition) {
        super.moveItem(fromPosition, toPosition);
        cashCenter.setCashGamers(mDatas);
    }

    @Override
    public void setItem(int location, CashGamer newModel) {
        super.setItem(location, newModel);
        cashCenter.setCashGamers(mDatas);
    }

    @Override
    public void clear() {
        super.clear();
        cashCenter.setCashGamers(mDatas);
    }

    @Override
    public void setDatas(List<CashGamer> mDatas) {
        TLog.d(TAG,"CashGamers datas : " + mDatas);
        super.setDatas(mDatas);
        TLog.d(TAG,"CashGamers mDatas : " + this.mDatas);
        // The adapter's own list after the base call is passed on, not the argument.
        cashCenter.setCashGamers(this.mDatas);
    }

    @Override
    public void addNewDatas(List<CashGamer> mDatas) {
        super.addNewDatas(mDatas);
        cashCenter.setCashGamers(this.mDatas);
    }

    @Override
    public void addMoreDatas(List<CashGamer> datas) {
        super.addMoreDatas(datas);
        cashCenter.setCashGamers(this.mDatas);
    }

    @Override
    public void addLastItem(CashGamer newModel) {
        super.addLastItem(newModel);
        cashCenter.setCashGamers(this.mDatas);
        TLog.d(TAG,"CashGamers addLastItem mDatas : " + mDatas);
        // Logs each gamer as CashCenter now holds them, for comparison with the adapter's list
        // logged above.
        for (CashGamer cashGamer : cashCenter.getCashGamers()) {
            TLog.d(TAG,"CashGamers addLastItem gamer : " + cashGamer);
        }
    }

    /**
     * Receives the row position to delete when a row's background is clicked.
     */
    public interface onSwipeListener {
        void onDel(int pos);
    }
    /**
     * Optional; null means edits notify nobody.
     */
    private onTextChangeListener mOnTextChangeListener;

    public void setOnTextChangeListener(onTextChangeListener onTextChangeListener) {
        this.mOnTextChangeListener = onTextChangeListener;
    }

    public interface onTextChangeListener{
        void beforeTextChanged();
        void onTextChanged();
    }
}
