/*
 * Generic RecyclerView adapter that holds its rows in mDatas. Each new row is inflated from the
 * subclass's layout id, wrapped by createViewHolder, and given the stored listeners. Child click
 * ids are then applied, and binding is handed to fillData. The list helpers change mDatas in place
 * and send the matching notify call, so the RecyclerView animates single changes.
 */
package com.lorrodex.tools.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>BaseRvAdapter BaseRvAdapter</p>
 * RecyclerView adapter over mDatas (the list given to setDatas is kept, not copied). A subclass
 * names the row layout (onCreate), builds the holder (createViewHolder) and fills it (fillData).
 */
public abstract class BaseRvAdapter<T, VH extends BaseRvHolder> extends RecyclerView.Adapter<VH> {

    public String TAG = getClass().getSimpleName();

    /**
     * Starts empty, so getItemCount is 0 until data is set; setDatas swaps in the caller's list
     * object.
     */
    protected List<T> mDatas = new ArrayList<>();
    /**
     * Taken from the parent in onCreateViewHolder, so it is null until the first row has been
     * created.
     */
    protected Context mContext;
    /**
     * The RecyclerView the rows are created in.
     */
    protected ViewGroup mParent;

    /**
     * Ids of child views whose clicks are routed to the child click listener; null means no child
     * clicks.
     */
    private int[] mViewIds;
    /**
     * Gets a callback after each holder is created, before the ids are applied.
     */
    private IHolderStatus mHolderStatus;
    protected OnItemClickListener mOnItemClickListener;
    protected OnChildItemClicklistener mOnChildItemClicklistener;
    protected OnItemLongClickListener mOnItemLongClickListener;
    protected OnChildItemLongClicklistener mOnChildItemLongClicklistener;

    /**
     * @return 行布局 id
     */
    @LayoutRes
    public abstract int onCreate(ViewGroup parent, int viewType);

    /**
     * Called with the inflated row before its holder is made.
     */
    public void onViewCreated(ViewGroup parent, View view, int viewType) {
    }

    public abstract VH createViewHolder(ViewGroup parent, View view, int viewType, BaseRvAdapter<T, VH> adapter,
                                        OnItemClickListener mOnItemClickListener, OnChildItemClicklistener mOnChildItemClicklistener,
                                        OnItemLongClickListener mOnItemLongClickListener, OnChildItemLongClicklistener mOnChildItemLongClicklistener);

    /**
     * Holder for a header or footer row; by default built like a data row.
     */
    public VH getHFViewHolder(ViewGroup parent, View view, int viewType, BaseRvAdapter<T, VH> adapter,
                              OnItemClickListener mOnItemClickListener, OnChildItemClicklistener mOnChildItemClicklistener,
                              OnItemLongClickListener mOnItemLongClickListener, OnChildItemLongClicklistener mOnChildItemLongClicklistener) {
        return createViewHolder(parent, view, viewType, adapter, mOnItemClickListener, mOnChildItemClicklistener,
                mOnItemLongClickListener, mOnChildItemLongClicklistener);
    }

    public abstract void fillData(VH holder, int position);

    /**
     * Every row uses view type 0 unless a subclass overrides this.
     */
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    /**
     * The row count is the size of mDatas; subclasses override this to add extra rows.
     */
    public int getTOYSItemCount() {
        return mDatas.size();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reset on every holder creation; in practice this is the RecyclerView the adapter is
        // attached to.
        mParent = parent;
        mContext = parent.getContext();
        // attachToRoot is false because RecyclerView adds the row itself, while the parent still
        // supplies layout params.
        View view = LayoutInflater.from(mContext).inflate(onCreate(parent, viewType), parent, false);
        onViewCreated(parent, view, viewType);
        // The listeners are passed at creation, so listeners set later reach only rows created
        // afterwards.
        VH holder = createViewHolder(parent, view, viewType, this, mOnItemClickListener, mOnChildItemClicklistener,
                mOnItemLongClickListener, mOnChildItemLongClicklistener);
        // The listener usually answers with setViewCilckById, so the ids are applied after it.
        if (mHolderStatus != null) {
            mHolderStatus.holderInitSuccessed(this);
        }
        // Only newly created holders get the ids; rows already on screen keep the clicks they were
        // given earlier.
        if (mViewIds != null) {
            holder.setChildClick(mViewIds);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Binding is left entirely to the subclass; nothing is reset between uses of a recycled
        // holder.
        fillData(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return getAdapterItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return getTOYSItemCount();
    }

    /**
     * Child views (by id) whose clicks go to the child click listener; rows created from now on
     * get them.
     */
    public void setViewCilckById(int... viewIds) {
        // The varargs array is stored as is; it is read when each holder is created.
        mViewIds = viewIds;
    }

    public void setHolderStausListenter(IHolderStatus holderStatus) {
        mHolderStatus = holderStatus;
    }

    public void setOnItemChildClicklistener(OnChildItemClicklistener onChildItemClicklistener) {
        mOnChildItemClicklistener = onChildItemClicklistener;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    public void setDatas(List<T> mDatas) {
        // The caller's list is kept by reference, so later edits to that list show only after a
        // notify call.
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    /**
     * 在头部添加数据
     */
    public void addNewDatas(List<T> datas) {
        // The new items go in before the current first row. For example, adding 2 items to [a,b]
        // gives [x,y,a,b], and rows 0 and 1 are reported as inserted.
        mDatas.addAll(0, datas);
        notifyItemRangeInserted(0, datas.size());
    }

    /**
     * 在尾部添加数据
     */
    public void addMoreDatas(List<T> datas) {
        // The insert start is the size before adding. For example, with 5 rows, adding 3 reports
        // positions 5 to 7.
        int start = mDatas.size();
        mDatas.addAll(datas);
        notifyItemRangeInserted(start, datas.size());
    }

    public void addItem(int location, T newModel) {
        mDatas.add(location, newModel);
        notifyItemInserted(location);
    }

    public void addLastItem(T newModel) {
        addItem(mDatas.size(), newModel);
    }

    public void removeItem(int position) {
        mDatas.remove(position);
        notifyItemRemoved(position);
    }

    public void removeItem(T removeModel) {
        // If the item is absent, indexOf gives -1, and removing at -1 throws
        // IndexOutOfBoundsException.
        removeItem(mDatas.indexOf(removeModel));
    }

    public void moveItem(int fromPosition, int toPosition) {
        // The item is removed before it is re-inserted, so toPosition counts in the shortened
        // list. For example, with [a,b,c,d], moving 1 to 3 gives [a,c,d,b].
        mDatas.add(toPosition, mDatas.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
    }

    public void setItem(int location, T newModel) {
        mDatas.set(location, newModel);
        notifyItemChanged(location);
    }

    public void clear() {
        mDatas.clear();
        // Clears the held list itself, which is the caller's list if setDatas was used.
        notifyDataSetChanged();
    }

    /**
     * Told each time the adapter has made a row holder.
     */
    public interface IHolderStatus {
        void holderInitSuccessed(BaseRvAdapter baseRvAdapter);
    }
}
