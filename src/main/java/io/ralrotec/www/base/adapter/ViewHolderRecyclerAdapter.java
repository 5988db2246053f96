/*
 * Fixes the holder type of HolderRecyclerAdapter to the plain ViewHolder, so subclasses get a
 * holder for each item view by wrapping it, without writing a holder class.
 */
package io.ralrotec.www.base.adapter;

import android.content.Context;
import android.view.View;

import io.ralrotec.www.base.viewholder.ViewHolder;

import java.util.List;

/**
 * 实现类的简单版本,直接使用ViewHolder创建Holder
 * 不用再单独进行实现Holder类
 */
public abstract class ViewHolderRecyclerAdapter<T> extends HolderRecyclerAdapter<T, ViewHolder> {

    public ViewHolderRecyclerAdapter(Context context, List<T> dataSet) {
        super(context, dataSet);
    }

    @Override
    public ViewHolder buildHolder(View childView, int viewType) {
        return new ViewHolder(childView);
    }
}
