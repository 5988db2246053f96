/*
 * The dialog view is built in code: a button bar with a flexible spacer between cancel and
 * confirm, then three NumberPickers that share their row by equal weight. The instance listens to
 * all three wheels, so a year or month change re-bounds the day wheel. setTime, called from the
 * constructor with the current date, fills the wheels. The confirm click reads the three wheel
 * values into a cleared Calendar.
 */
package io.ralrotec.www.view.timeselect;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import io.ralrotec.www.R;

/**
 * Bottom date picker: year, month and day wheels under a cancel / confirm bar. Confirm reports
 * the picked date (at midnight) to the OnTimeSelectListener and closes.
 */
public class TimePickerView implements NumberPicker.OnValueChangeListener {
    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2100;

    public enum Type {
        YEAR_MONTH_DAY
    }

    private final Dialog mDialog;
    private final NumberPicker mYear;
    private final NumberPicker mMonth;
    private final NumberPicker mDay;
    private OnTimeSelectListener mListener;

    /**
     * The two strings are caller tags with no effect on the picker.
     */
    public TimePickerView(Context context, Type type, String tag1, String tag2) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.parseColor("#F5F5F5"));
        TextView cancel = newButton(context, "取消", density);
        TextView confirm = newButton(context, "确定", density);
        bar.addView(cancel);
        // The zero-width spacer with weight 1 takes all the free width, pushing confirm to the
        // right end.
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(confirm);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));
        LinearLayout wheels = new LinearLayout(context);
        mYear = newPicker(context, wheels, MIN_YEAR, MAX_YEAR);
        mMonth = newPicker(context, wheels, 1, 12);
        mDay = newPicker(context, wheels, 1, 31);
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mDialog = new Dialog(context, R.style.AlertDialogStyle);
        // The content is given the full screen width in pixels, and the BOTTOM gravity below keeps
        // it at the bottom edge.
        mDialog.setContentView(root, new ViewGroup.LayoutParams(context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, confirm only closes the dialog.
                if (mListener != null) {
                    Calendar calendar = Calendar.getInstance();
                    // clear() resets every field, so the result has no hours, minutes or
                    // milliseconds. The month wheel is 1-based and Calendar months are 0-based, so
                    // wheel 3 becomes Calendar month 2.
                    calendar.clear();
                    calendar.set(mYear.getValue(), mMonth.getValue() - 1, mDay.getValue());
                    mListener.onTimeSelect(calendar.getTime());
                }
                mDialog.dismiss();
            }
        });
        setTime(new Date());
    }

    private static TextView newButton(Context context, String text, float density) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setTextColor(Color.parseColor("#B60019"));
        button.setGravity(Gravity.CENTER);
        button.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return button;
    }

    private NumberPicker newPicker(Context context, LinearLayout parent, int min, int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Blocking descendant focus keeps the picker's editable text field from taking focus, so
        // values change by scrolling the wheel.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(this);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /**
     * Keeps the day wheel within the days of the picked month.
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // A change on the day wheel itself leaves the month length unchanged, so only year and
        // month changes re-bound it.
        if (picker != mDay) {
            updateDayRange();
        }
    }

    private void updateDayRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Day 1 gives a valid date whatever the day wheel shows. getActualMaximum then gives 28 to
        // 31, for example 29 for February in a leap year.
        calendar.set(mYear.getValue(), mMonth.getValue() - 1, 1);
        // setMaxValue can alter the wrap setting, so the value set by setCyclic is read first and
        // put back. setMaxValue also pulls a day above the new maximum down to it, so day 31
        // becomes 30 when the month changes to April.
        boolean wrap = mDay.getWrapSelectorWheel();
        mDay.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        mDay.setWrapSelectorWheel(wrap);
    }

    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        // A null date falls back to the current time.
        calendar.setTime(date == null ? new Date() : date);
        mYear.setValue(calendar.get(Calendar.YEAR));
        mMonth.setValue(calendar.get(Calendar.MONTH) + 1);
        // The day range is updated before the day is set, so a day such as 31 fits even when the
        // wheel's old maximum was lower.
        updateDayRange();
        mDay.setValue(calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Whether the wheels wrap around from their last value to their first.
     */
    public void setCyclic(boolean cyclic) {
        mYear.setWrapSelectorWheel(cyclic);
        mMonth.setWrapSelectorWheel(cyclic);
        mDay.setWrapSelectorWheel(cyclic);
    }

    public void setCancelable(boolean cancelable) {
        // Both are set together, so the back key and a touch outside behave the same way.
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(cancelable);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        mListener = listener;
    }

    public void show() {
        mDialog.show();
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
