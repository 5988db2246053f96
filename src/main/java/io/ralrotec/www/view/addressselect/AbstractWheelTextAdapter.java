package io.ralrotec.www.view.addressselect;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter whose items are single-line centred TextViews showing getItemText(index).
 */
public abstract class AbstractWheelTextAdapter implements MyWheelViewAdapter {
    protected Context context;
    private final List<DataSetObserver> mObservers = new ArrayList<>();

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only in-range indexes reach this; a null result is shown as empty text.
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Returning null here makes MyWheelView skip the slot.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // A reused TextView keeps whatever styling it already had; only a new one gets the
        // defaults below.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : newTextView();
        CharSequence text = getItemText(index);
        textView.setText(text == null ? "" : text);
        return textView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : newTextView();
        textView.setText("");
        return textView;
    }

    private TextView newTextView() {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setSingleLine();
        // 10dp top and bottom padding is 20px at density 2. Together with the text line, it sets
        // the height MyWheelView measures as one item.
        int pad = (int) (context.getResources().getDisplayMetrics().density * 10);
        textView.setPadding(0, pad, 0, pad);
        return textView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mObservers.remove(observer);
    }
}
