/*
 * Horizontal header row built in code: a bold single-line title that takes all spare width, and a
 * small grey text at the right end. The right text starts out GONE. setRightMoreText shows it only
 * for non-empty text, so otherwise the title spans the whole row.
 */
package io.ralrotec.www.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Section header: a bold title on the left and a "more" text on the right, hidden while empty.
 * The whole row takes the click listener.
 */
public class GroupTitleView extends LinearLayout {
    private final TextView mLeft;
    private final TextView mRight;

    public GroupTitleView(Context context) {
        this(context, null);
    }

    public GroupTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mLeft = new TextView(context);
        mLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mLeft.setTextColor(Color.parseColor("#333333"));
        mLeft.setTypeface(Typeface.DEFAULT_BOLD);
        mLeft.setSingleLine();
        // Width 0 with weight 1 gives the title the space left after the right text is measured.
        addView(mLeft, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mRight = new TextView(context);
        mRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mRight.setTextColor(Color.parseColor("#8e8e8e"));
        // Hidden until setRightMoreText gets non-empty text.
        mRight.setVisibility(GONE);
        addView(mRight, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLeftTitleText(String text) {
        mLeft.setText(text);
    }

    public void setLeftTitleTextColor(int color) {
        mLeft.setTextColor(color);
    }

    public void setRightMoreText(String text) {
        mRight.setText(text);
        // Null or empty text hides the view so that it takes no room.
        mRight.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
