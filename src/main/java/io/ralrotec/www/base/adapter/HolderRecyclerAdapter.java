/*
 * Generic RecyclerView adapter in which a subclass supplies three steps. onCreateViewHolder chains
 * buildConvertView and then buildHolder, and onBindViewHolder passes the item at the position to
 * bindViewDatas. The list is held by reference, so changes to it appear after the usual notify
 * calls, and a null list counts as empty.
 */
package io.ralrotec.www.base.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a list: subclasses inflate the item view, wrap it in their holder and
 * bind one item.
 */
public abstract class HolderRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context context;
    protected List<T> dataSet;
    private LayoutInflater inflater;

    public HolderRecyclerAdapter(Context context, List<T> dataSet) {
        this.context = context;
        this.dataSet = dataSet;
        // The inflater is made once from the context and reused for every new holder.
        this.inflater = LayoutInflater.from(context);
    }

    public abstract VH buildHolder(View convertView, int viewType);

    public abstract View buildConvertView(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract void bindViewDatas(VH holder, T item, int position);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType goes to both steps, so one adapter can build different layouts for different
        // types.
        return buildHolder(buildConvertView(inflater, parent, viewType), viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        bindViewDatas(holder, dataSet.get(position), position);
    }

    @Override
    public int getItemCount() {
        return dataSet == null ? 0 : dataSet.size();
    }
}
