/*
 * Callback for taps and long presses on a list item, typed by the item's data.
 */
package io.ralrotec.www.view.address_index;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemClickListener<T> {
    void onItemClick(ViewGroup parent, View view, T o, int position);

    boolean onItemLongClick(ViewGroup parent, View view, T o, int position);
}
