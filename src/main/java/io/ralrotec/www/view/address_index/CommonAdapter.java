/*
 * RecyclerView adapter over a List that uses one row layout for every item. onCreateViewHolder
 * inflates mLayoutId through ViewHolder.createViewHolder. onBindViewHolder looks up the item,
 * wires click and long click to the listener when one is set, and then calls convert so the
 * subclass fills the row.
 */
package io.ralrotec.www.view.address_index;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * One-layout adapter: subclasses fill a row in convert(). The click listener gets the item and its
 * position in this adapter's list (also when wrapped by a header adapter).
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;
    private OnItemClickListener<T> mOnItemClickListener;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
    }

    /**
     * Called on every bind, after the listeners are set.
     */
    public abstract void convert(ViewHolder holder, T t);

    public void setDatas(List<T> datas) {
        // Only swaps the list; the caller must notify the adapter for the change to show.
        mDatas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ViewHolder.createViewHolder(mContext, parent, mLayoutId);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // position is this adapter's own index; a header wrapper has already subtracted its header
        // count.
        final T item = mDatas.get(position);
        if (mOnItemClickListener != null) {
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The parent passed on is the row's parent, the RecyclerView.
                    mOnItemClickListener.onItemClick((ViewGroup) v.getParent(), v, item, position);
                }
            });
            holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return mOnItemClickListener.onItemLongClick((ViewGroup) v.getParent(), v, item, position);
                }
            });
        }
        convert(holder, item);
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return mDatas == null ? 0 : mDatas.size();
    }
}
