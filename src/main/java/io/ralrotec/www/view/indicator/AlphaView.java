/*
 * The tab's view tree is built in code: two same-sized ImageViews stacked in a FrameLayout, with a
 * TextView label below. setIconAlpha is the single control for the selected look. It gives the two
 * icons complementary alphas and interpolates the label colour one channel at a time between the
 * two constants. The icon resources and label text arrive through setters after construction.
 */
package io.ralrotec.www.view.indicator;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A bottom tab: an icon over a label. setIconAlpha cross-fades from the normal icon and grey
 * label (0) to the selected icon and red label (1).
 */
public class AlphaView extends LinearLayout {
    private static final int COLOR_NORMAL = Color.parseColor("#8E8E8E");
    private static final int COLOR_SELECTED = Color.parseColor("#B60019");
    private final ImageView mIconNormal;
    private final ImageView mIconSelected;
    private final TextView mText;

    public AlphaView(Context context) {
        this(context, null);
    }

    public AlphaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 24 dp in pixels, so density 2.0 gives 48 px; the frame and both icons share this square
        // size.
        int iconSize = (int) (getResources().getDisplayMetrics().density * 24);
        FrameLayout icons = new FrameLayout(context);
        mIconNormal = new ImageView(context);
        mIconSelected = new ImageView(context);
        icons.addView(mIconNormal, new FrameLayout.LayoutParams(iconSize, iconSize));
        // The selected icon is added second, so it is drawn over the normal one.
        icons.addView(mIconSelected, new FrameLayout.LayoutParams(iconSize, iconSize));
        addView(icons, new LayoutParams(iconSize, iconSize));
        mText = new TextView(context);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Each tab starts in the unselected state until the indicator selects one.
        setIconAlpha(0);
    }

    public void setText(String text) {
        mText.setText(text);
    }

    /**
     * The Integer is unboxed for setImageResource, so passing null throws NullPointerException.
     */
    public void setIconNormal(Integer res) {
        mIconNormal.setImageResource(res);
    }

    public void setIconSelected(Integer res) {
        mIconSelected.setImageResource(res);
    }

    /**
     * Expects an alpha from 0 to 1; the two icon alphas always add up to 1.
     */
    public void setIconAlpha(float alpha) {
        mIconNormal.setAlpha(1 - alpha);
        mIconSelected.setAlpha(alpha);
        mText.setTextColor(Color.rgb(
                blend(Color.red(COLOR_NORMAL), Color.red(COLOR_SELECTED), alpha),
                blend(Color.green(COLOR_NORMAL), Color.green(COLOR_SELECTED), alpha),
                blend(Color.blue(COLOR_NORMAL), Color.blue(COLOR_SELECTED), alpha)));
    }

    /**
     * Linear interpolation, rounded to the nearest int; for example, from 100 to 200 at fraction
     * 0.25 gives 100 + 100 × 0.25 = 125.
     */
    private static int blend(int from, int to, float fraction) {
        return Math.round(from + (to - from) * fraction);
    }
}
