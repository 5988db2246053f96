/*
 * A content TextView sits above a toggle TextView, and the toggle and the line limit are decided
 * during measurement. setText and a toggle tap both set mRelayout and request a layout. The next
 * onMeasure measures the full text to count its lines, then limits it and shows the toggle if
 * needed. Other measure passes reuse the current limit through the plain LinearLayout measure.
 */
package io.ralrotec.www.view.expandabletextview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text block that shows its first lines only, with a toggle below to expand and collapse it.
 * The toggle appears only when the text is longer than the collapsed height.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    private static final int COLLAPSED_LINES = 4;
    private final TextView mContent;
    private final TextView mToggle;
    /**
     * This is not reset by setText, so new text keeps the current expanded or collapsed state.
     */
    private boolean mCollapsed = true;
    /**
     * Set by setText and onClick, and cleared by the first onMeasure after them, so the two-pass
     * measure runs once per change rather than on every layout.
     */
    private boolean mRelayout;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mContent = new TextView(context);
        mContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mContent.setTextColor(Color.parseColor("#666666"));
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mToggle = new TextView(context);
        mToggle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mToggle.setTextColor(Color.parseColor("#8e8e8e"));
        mToggle.setGravity(Gravity.END);
        mToggle.setVisibility(GONE);
        mToggle.setOnClickListener(this);
        addView(mToggle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(String text) {
        mRelayout = true;
        mContent.setText(text);
        requestLayout();
    }

    @Override
    public void onClick(View v) {
        mCollapsed = !mCollapsed;
        mRelayout = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!mRelayout) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        mRelayout = false;
        mToggle.setVisibility(GONE);
        // The limit is lifted before the first pass so that getLineCount counts the whole text.
        // For example, six lines collapsed show four lines plus the toggle, while three lines show
        // in full with no toggle.
        mContent.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mContent.getLineCount() <= COLLAPSED_LINES) {
            return;
        }
        if (mCollapsed) {
            mContent.setMaxLines(COLLAPSED_LINES);
        }
        mToggle.setText(mCollapsed ? "展开" : "收起");
        mToggle.setVisibility(VISIBLE);
        // A second pass is needed because the line limit and the toggle's visibility change the
        // heights found by the first pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
