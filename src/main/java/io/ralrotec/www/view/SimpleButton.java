package io.ralrotec.www.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Rounded button. Checked (the default) shows the active colour (a colour background from the
 * layout, else red) and is enabled; unchecked turns grey and disabled, so it takes no clicks.
 */
public class SimpleButton extends TextView {
    private static final int DISABLED_COLOR = Color.parseColor("#cccccc");
    private final GradientDrawable mBg = new GradientDrawable();
    private int mBgColor = Color.parseColor("#F73341");
    private boolean mChecked = true;

    public SimpleButton(Context context) {
        this(context, null);
    }

    public SimpleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() instanceof ColorDrawable) {
            mBgColor = ((ColorDrawable) getBackground()).getColor();
        }
        mBg.setCornerRadius(getResources().getDisplayMetrics().density * 22);
        setBackground(mBg);
        refresh();
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        refresh();
    }

    public void setBgColor(int color) {
        mBgColor = color;
        refresh();
    }

    private void refresh() {
        mBg.setColor(mChecked ? mBgColor : DISABLED_COLOR);
        setEnabled(mChecked);
    }
}
