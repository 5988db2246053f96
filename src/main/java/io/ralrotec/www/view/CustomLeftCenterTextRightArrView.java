/*
 * Builds a settings-style row with optional left text and icon and optional right text and icon.
 * All three constructors chain into the three-argument one, so initView runs exactly once. It
 * reads the styleable attributes, inflates the row layout and adds it as the first child. The
 * public setters update both the cached field and the matching child view, so they can be used at
 * any time after construction.
 */
package io.ralrotec.www.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.ralrotec.www.R;

public class CustomLeftCenterTextRightArrView extends LinearLayout {
    private TextView tv_left, tv_right;
    private ImageView iv_left, iv_right;
    private TextView tv_center_text;
    private Context context;
    private LinearLayout ll_click;

    private String leftTvText, rightTvText;
    private float right_text_size;
    private int leftColorResId, rightColorResId;
    /**
     * Boxed Booleans; initView fills them from getBoolean so they are never null afterwards, but a
     * null passed to a setter fails when it is unboxed.
     */
    private Boolean isLeftTvVisible, isLeftSrcVisible;
    private int leftResId, rightResId;
    private Boolean isRightSrcVisible, isRightTvVisible;
    private int mRightSrcWidth, mRightSrcHight;
    ;


    public CustomLeftCenterTextRightArrView(@NonNull Context context) {
        this(context, null);
    }

    public CustomLeftCenterTextRightArrView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomLeftCenterTextRightArrView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(attrs);

    }

    private void initView(AttributeSet attrs) {
        // Attributes are read by their position in the styleable array. Reordering the declared
        // attributes changes what each numeric read below returns.
        final TypedArray ta = getContext().
                obtainStyledAttributes(attrs, R.styleable.CustomLeftCenterTextRightArrView);
        //对属性进行赋值
        isLeftTvVisible = ta.getBoolean(8, false);
        // -1 means "not given"; the color and image steps further down skip any value still at -1.
        leftColorResId = ta.getResourceId(6, -1);
        // Without the attribute, leftTvText stays null and setText(null) shows an empty label.
        if (ta.hasValue(7)) {
            leftTvText = ta.getString(7);
        }
        isLeftSrcVisible = ta.getBoolean(5, false);
        leftResId = ta.getResourceId(4, -1);
        isRightSrcVisible = ta.getBoolean(11, false);
        rightResId = ta.getResourceId(9, -1);
        isRightTvVisible = ta.getBoolean(16, false);
        // The default of 14 doubles as "not set": the check further down applies the size in sp
        // only when it differs, so an explicit 14 leaves the layout's own size.
        right_text_size = ta.getInteger(14, 14);
        rightColorResId = ta.getResourceId(13, -1);
        if (ta.hasValue(15)) {
            rightTvText = ta.getString(15);
        }
        // Every attribute read must happen before this call, because the TypedArray cannot be used
        // after recycle.
        ta.recycle();
        //把布局填充到父view中
        View view = inflate(getContext(), R.layout.view_left_text_right_arr, null);
        //控制各个控件是否显示
        ll_click = view.findViewById(R.id.ll_click);
        tv_left = view.findViewById(R.id.tv_left);
        iv_left = view.findViewById(R.id.iv_left);
        iv_right = view.findViewById(R.id.iv_right);
        tv_right = view.findViewById(R.id.tv_right);
        // The texts are hidden with INVISIBLE, so they keep their space; the icons below use GONE,
        // so they collapse.
        if (isLeftTvVisible) {
            tv_left.setVisibility(VISIBLE);
        } else {
            tv_left.setVisibility(INVISIBLE);
        }
        if (isLeftSrcVisible) {
            iv_left.setVisibility(VISIBLE);
        } else {
            iv_left.setVisibility(GONE);
        }
        if (isRightSrcVisible) {
            iv_right.setVisibility(VISIBLE);
        } else {
            iv_right.setVisibility(GONE);
        }
        if (isRightTvVisible) {
            tv_right.setVisibility(VISIBLE);
        } else {
            tv_right.setVisibility(INVISIBLE);
        }
        tv_left.setText(leftTvText);
        if (leftColorResId != -1) {
            // Here the value is resolved as a color resource id.
            tv_left.setTextColor(getResources().getColor(leftColorResId));
        }
        tv_right.setText(rightTvText);
        if (right_text_size != 14) {
            tv_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, right_text_size);

        }
        if (rightColorResId != -1) {
            tv_right.setTextColor(getResources().getColor(rightColorResId));
        }
        if (leftResId != -1) {
            iv_left.setImageResource(leftResId);
        }
        if (rightResId != -1) {
            iv_right.setImageResource(rightResId);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Index 0 places the row before any children declared for this view in XML.
        addView(view, 0, params);


    }

    public void setLeftTitleText(String leftTvText) {
        this.leftTvText = leftTvText;
        tv_left.setText(leftTvText);
    }

    public void setLeftTitleTextSize(int size) {
        // The int overload of setTextSize uses sp units.
        tv_left.setTextSize(size);
    }

    public void setLeftTitleTextColor(int resId) {
        this.leftColorResId = resId;
        // The argument goes straight to setTextColor, so it is used as a color value, not resolved
        // as a resource id the way initView does.
        tv_left.setTextColor(resId);
    }

    public void setLeftTextVisible(Boolean isVisable) {
        this.isLeftTvVisible = isVisable;
        // A null argument throws when it is unboxed in this condition.
        tv_left.setVisibility(isVisable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setRightText(String rightTvText) {
        this.rightTvText = rightTvText;
        tv_right.setText(rightTvText);
    }

    public String getRightText() {
        // Returns the shown text trimmed; the cached rightTvText field is not consulted.
        return tv_right.getText().toString().trim();
    }

    public String getLeftText() {
        return tv_left.getText().toString().trim();
    }

    public void setRightTextSize(int size) {
        right_text_size = size;
        // Stored as float and applied in sp, like the attribute path.
        tv_right.setTextSize(right_text_size);
    }

    public void setRightTextColor(int resId) {
        rightColorResId = resId;
        tv_right.setTextColor(resId);
    }

    public void setRightTextVisible(Boolean isVisable) {
        this.isRightTvVisible = isVisable;
        tv_right.setVisibility(isVisable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setLeftImg(int imgId) {
        leftResId = imgId;
        iv_left.setImageResource(leftResId);
    }


    public void setRightImg(int imgId) {
        rightResId = imgId;
        iv_right.setImageResource(rightResId);
    }

    public void setRightIvVisible(Boolean isVisable) {
        this.isRightSrcVisible = isVisable;
        // Hides with INVISIBLE, unlike initView's GONE, so a hidden icon keeps its space here.
        iv_right.setVisibility(isVisable ? View.VISIBLE : View.INVISIBLE);
    }
}
