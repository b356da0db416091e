/*
 * Binds each CashGamer to a settlement row where the remaining chips are typed in. Binding shows
 * the stored prize and checks it against the player's hands through CashCenter. It then hangs a
 * fresh watcher on the edit field, and each keystroke writes the prize back into the model and
 * re-checks it. The host screen hears about each change through the shared onTextChangeListener.
 * Players already balanced get a read-only field and the balanced tag.
 */
package com.lorrodex.tools.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import com.lorrodex.tools.R;
import com.lorrodex.tools.base.BaseRvAdapter;
import com.lorrodex.tools.base.OnChildItemClicklistener;
import com.lorrodex.tools.base.OnChildItemLongClicklistener;
import com.lorrodex.tools.base.OnItemClickListener;
import com.lorrodex.tools.base.OnItemLongClickListener;
import com.lorrodex.tools.holder.CashBalanceHolder;
import com.lorrodex.tools.model.CashGamer;
import com.lorrodex.tools.system.center.CashCenter;
import com.lorrodex.tools.utils.TLog;

/**
 * Settle rows (item_cash_user): each player's remaining chips are typed into et_surplus_chip and
 * kept as the player's prize. The buy-in buttons and the delete part are hidden.
 */
public class CashBalanceAdapter extends BaseRvAdapter<CashGamer, CashBalanceHolder> {
    /**
     * Shared settlement state, used here only to check typed chips against a player's hand count.
     */
    private CashCenter cashCenter = CashCenter.getCashInstance();
    /**
     * Optional host callback fired around every text change; it may stay null, so each use checks
     * it first.
     */
    private CashAdapter.onTextChangeListener mOnTextChangeListener;

    @Override
    public int onCreate(ViewGroup parent, int viewType) {
        return R.layout.item_cash_user;
    }

    @Override
    public CashBalanceHolder createViewHolder(ViewGroup parent, View view, int viewType, BaseRvAdapter<CashGamer, CashBalanceHolder> adapter, OnItemClickListener mOnItemClickListener, OnChildItemClicklistener mOnChildItemClicklistener, OnItemLongClickListener mOnItemLongClickListener, OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
        return new CashBalanceHolder(parent, view, viewType, adapter, mOnItemClickListener, mOnChildItemClicklistener, mOnItemLongClickListener, mOnChildItemLongClicklistener);
    }

    @Override
    public void fillData(final CashBalanceHolder holder, int position) {
        // Final because the watcher created below captures this player and writes its prize on
        // each keystroke.
        final CashGamer cashGamer = mDatas.get(position);
        holder.tvName.setText(cashGamer.getNickname());
        holder.llOperationGroup.setVisibility(View.GONE);
        holder.llSurplusChip.setVisibility(View.VISIBLE);
        holder.etSurplusChip.setVisibility(View.VISIBLE);
        holder.rowBG.setVisibility(View.GONE); //结算时不能删除

        // The watcher of the player this recycled row showed before is removed first, so typing
        // only ever changes the player shown.
        TextWatcher old = (TextWatcher) holder.etSurplusChip.getTag(R.id.et_surplus_chip);
        if (old != null) {
            holder.etSurplusChip.removeTextChangedListener(old);
        }
        // "-1" is CashGamer's "no chips entered yet".
        String prize = TextUtils.equals(cashGamer.getPrize(), "-1") ? "" : cashGamer.getPrize();
        // setText runs while no watcher is attached, so filling a row neither writes back into the
        // model nor calls the host listener.
        holder.etSurplusChip.setText(prize);
        // The error state is worked out again by hand because the setText above fired no watcher.
        notifySurplusChip(holder, cashGamer);

        // A balanced player's field cannot take focus, so the prize can no longer be edited from
        // this row.
        boolean banlanced = cashGamer.isBanlanced();
        holder.etSurplusChip.setFocusable(!banlanced);
        holder.etSurplusChip.setFocusableInTouchMode(!banlanced);
        holder.rlBanlanceTag.setVisibility(banlanced ? View.VISIBLE : View.GONE);
        holder.tvBanlanceVis.setVisibility(banlanced ? View.VISIBLE : View.GONE);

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
                // The trimmed text is stored as is, so clearing the field stores "" rather than
                // "-1".
                cashGamer.setPrize(s.toString().trim());
                // Re-checks on every keystroke so the colour and the chip error flag follow the
                // typed number.
                notifySurplusChip(holder, cashGamer);
                if (mOnTextChangeListener != null) {
                    mOnTextChangeListener.onTextChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        holder.etSurplusChip.addTextChangedListener(watcher);
        // Keeping the watcher in the view's tag lets the next bind of this recycled row find and
        // remove it.
        holder.etSurplusChip.setTag(R.id.et_surplus_chip, watcher);

        // Rows alternate colour by position parity: rows 0, 2 and 4 get cash_gamer_0, and rows 1
        // and 3 get cash_gamer_1.
        holder.rowFG.setBackgroundResource(position % 2 == 0 ? R.color.cash_gamer_0 : R.color.cash_gamer_1);
    }

    /**
     * Marks a chip error and shows the number red when the chips reported so far exceed what was
     * bought; an empty field clears the error.
     */
    private void notifySurplusChip(CashBalanceHolder holder, CashGamer cashGamer) {
        // Reads the field rather than the model, so the same check works after a bind and after
        // typing.
        String surplus = holder.etSurplusChip.getText().toString().trim();
        boolean error = false;
        if (surplus.length() > 0) {
            // Integer.valueOf accepts only whole numbers in int range; any other text throws
            // NumberFormatException here. The error is the negation of CashCenter's check.
            error = !cashCenter.confirmSuplusBalance(Integer.valueOf(surplus), cashGamer.getHand());
        }
        // The flag is stored on the model so code holding the player list can see which entries
        // failed.
        cashGamer.setChipError(error);
        holder.etSurplusChip.setTextColor(mContext.getResources().getColor(error ? R.color.red : R.color.cash_game_info));
    }

    public void setOnTextChangeListener(CashAdapter.onTextChangeListener onTextChangeListener) {
        this.mOnTextChangeListener = onTextChangeListener;
    }
}
