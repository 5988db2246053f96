/*
 * Contract for wheel data: an item count, a view per index built with a convertView and parent, a
 * view for an empty slot, and registration of data-change observers.
 */
package io.ralrotec.www.view.addressselect;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮适配器
 *
 */
public interface MyWheelViewAdapter {

    public int getItemsCount();

    public View getItem(int index, View convertView, ViewGroup parent);

    public View getEmptyItem(View convertView, ViewGroup parent);

    public void registerDataSetObserver(DataSetObserver observer);

    public void unregisterDataSetObserver(DataSetObserver observer);
}
