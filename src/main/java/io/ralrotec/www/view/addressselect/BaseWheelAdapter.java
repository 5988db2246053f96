/*
 * Holds the list behind a wheel adapter, giving its size as the item count and an index lookup
 * that subclasses use for each item's text.
 */
package io.ralrotec.www.view.addressselect;

import android.content.Context;

import java.util.List;

public abstract class BaseWheelAdapter<T> extends AbstractWheelTextAdapter {

    public static final int DEFAULT_LENGTH = -1;
    /**
     * 数据列表
     */
    protected List<T> mList = null;

    public BaseWheelAdapter(Context context, List<T> list, int length) {
        super(context);
        mList = list;
    }

    public BaseWheelAdapter(Context context, List<T> list) {
        this(context, list, DEFAULT_LENGTH);
    }

    @Override
    public int getItemsCount() {
        return mList.size();
    }

    /**
     * Out-of-range indices, such as 3 in a three-item list, give null instead of throwing.
     */
    public T getItemData(int i) {
        if (i >= 0 && i < mList.size()) {
            return mList.get(i);
        }
        return null;
    }
}
