/*
 * Adapter that shows a set of header rows first and then every row of an inner adapter, shifting
 * inner positions by the header count. Headers live in two SparseArrays keyed by pos. SparseArray
 * keeps its keys sorted, so valueAt(i) gives the i-th header in ascending key order. A header's
 * view type is its layout id, which onCreateViewHolder checks before handing other types to the
 * inner adapter.
 */
package io.ralrotec.www.view.address_index;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * Puts header rows (each a layout with its data) in front of an inner adapter's rows. A header's
 * view type is its layout id; subclasses bind headers in onBindHeaderHolder.
 */
public abstract class HeaderRecyclerAndFooterWrapperAdapter extends RecyclerView.Adapter<ViewHolder> {

    private final RecyclerView.Adapter mInnerAdapter;
    private final SparseArray<Integer> mHeaderLayouts = new SparseArray<>();
    private final SparseArray<Object> mHeaderDatas = new SparseArray<>();

    public HeaderRecyclerAndFooterWrapperAdapter(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
    }

    protected abstract void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object o);

    /**
     * Sets (or replaces) the header at pos.
     */
    public void setHeaderView(int pos, int layoutId, Object data) {
        // Keys only fix the order: a lone header set at pos 5 still shows as row 0, because rows
        // are read with valueAt, not get.
        mHeaderLayouts.put(pos, layoutId);
        mHeaderDatas.put(pos, data);
    }

    public int getHeaderViewCount() {
        // Counts distinct keys, so setting an existing pos again adds no row.
        return mHeaderLayouts.size();
    }

    private boolean isHeaderPosition(int position) {
        return position < getHeaderViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return mHeaderLayouts.valueAt(position);
        }
        return mInnerAdapter.getItemViewType(position - getHeaderViewCount());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        for (int i = 0; i < mHeaderLayouts.size(); i++) {
            if (mHeaderLayouts.valueAt(i) == viewType) {
                return ViewHolder.createViewHolder(parent.getContext(), parent, viewType);
            }
        }
        // The cast assumes the inner adapter creates this package's ViewHolder.
        return (ViewHolder) mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (isHeaderPosition(position)) {
            onBindHeaderHolder(holder, position, mHeaderLayouts.valueAt(position), mHeaderDatas.valueAt(position));
            return;
        }
        // The inner adapter sees positions starting at 0 after the headers.
        mInnerAdapter.onBindViewHolder(holder, position - getHeaderViewCount());
    }

    @Override
    public int getItemCount() {
        return getHeaderViewCount() + mInnerAdapter.getItemCount();
    }
}
