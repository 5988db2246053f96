// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): small own replacement with only the members this app calls.
package com.chad.library.adapter.base.entity;

/** An item that names its own view type. */
public interface MultiItemEntity {
    int getItemType();
}
