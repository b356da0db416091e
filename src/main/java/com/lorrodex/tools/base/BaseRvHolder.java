package com.lorrodex.tools.base;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * <p>BaseRvHolder BaseRvHolder</p>
 * Row holder of a BaseRvAdapter. Clicks on the row and on the child views the adapter names are
 * passed on with getAdapterPosition().
 */
public class BaseRvHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public String TAG = getClass().getSimpleName();

    protected BaseRvAdapter mAdapter;
    protected OnItemClickListener mOnItemClickListener;
    protected OnChildItemClicklistener mOnChildItemClicklistener;
    protected OnItemLongClickListener mOnItemLongClickListener;
    protected OnChildItemLongClicklistener mOnChildItemLongClicklistener;

    public BaseRvHolder(ViewGroup parent, View itemView, int itemType, BaseRvAdapter adapter, OnItemClickListener mOnItemClickListener,
                        OnChildItemClicklistener mOnChildItemClicklistener, OnItemLongClickListener mOnItemLongClickListener,
                        OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
        super(itemView);
        this.mAdapter = adapter;
        this.mOnItemClickListener = mOnItemClickListener;
        this.mOnChildItemClicklistener = mOnChildItemClicklistener;
        this.mOnItemLongClickListener = mOnItemLongClickListener;
        this.mOnChildItemLongClicklistener = mOnChildItemLongClicklistener;
        // Called from this constructor, so a subclass override runs before the subclass's field
        // initializers, which run afterwards and overwrite anything it set.
        initRvView();
    }

    /**
     * Looks up the row's views; the base version hooks the row click and long click listeners.
     */
    public void initRvView() {
        // Rows are hooked only when a listener was given; otherwise a row click does nothing here.
        if (mOnItemClickListener != null) {
            itemView.setOnClickListener(this);
        }
        if (mOnItemLongClickListener != null) {
            itemView.setOnLongClickListener(this);
        }
    }

    public <T extends View> T getView(@IdRes int viewId) {
        return itemView.findViewById(viewId);
    }

    /**
     * Routes clicks (and long clicks when a listener is set) of these child views to the child
     * listeners.
     */
    void setChildClick(int[] viewIds) {
        // Ids that are not in this row's layout are skipped.
        for (int viewId : viewIds) {
            View view = getView(viewId);
            if (view != null) {
                view.setOnClickListener(this);
                if (mOnChildItemLongClicklistener != null) {
                    view.setOnLongClickListener(this);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The row itself may also be one of the child views named by the adapter.
        if (v == itemView && mOnItemClickListener != null) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the list is changing.
            mOnItemClickListener.onRvItemClick(v, getAdapterPosition(), mAdapter);
        } else if (mOnChildItemClicklistener != null) {
            mOnChildItemClicklistener.onItemChildClick(v, getAdapterPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v == itemView && mOnItemLongClickListener != null) {
            return mOnItemLongClickListener.onRvItemLongClick(v, getAdapterPosition());
        }
        // false when no child listener is set, so the long click is not consumed.
        return mOnChildItemLongClicklistener != null && mOnChildItemLongClicklistener.onItemChildLongClick(v, getAdapterPosition());
    }
}
