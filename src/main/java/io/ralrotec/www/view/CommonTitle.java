/*
 * Custom title bar: a LinearLayout that inflates the common_title layout, configures it from XML
 * attributes and adds it as its first child. Every constructor ends in initView. initView reads
 * the CommonTitle styleable into fields, finds the child views and attaches click handlers that
 * forward to an optional TitleOnClickListener. It then applies visibility, text, sizes and colors.
 * The public setters change the same child views later, which works because initView has already
 * run in the constructor. Resource id fields use -1 to mean the attribute was not given.
 */
package io.ralrotec.www.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.ralrotec.www.R;

/**
 * 公共title
 */

public class CommonTitle extends LinearLayout {

    private ImageView  leftBtn ;
    /**
     * Public, so callers can reach the split line directly. It is the same view that
     * setSplitLine_visible and setSplitLineBackgroundResId change.
     */
    public View       view_split_line;

    private TextView   rightTv;
    private TextView   titleTv;
    private ImageView  rightBtn;
    private RelativeLayout  barRlyt;

    private Boolean     isLeftBtnVisible;
    private Boolean     isLeftTvVisible;

    private Boolean     isRightBtnVisible;
    private Boolean     isRightTvVisible;
    private Boolean     isTitleVisible;

    private Boolean     isSplitLine_visible;
    private int         rightResId;
    private int         splitLineBackgroundResId;
    private String       rightTvText;
    private String       titleText;
    private String       leftTvText;

    private float       right_text_size;
    private float       title_text_size;

    private int          rightColorResId;
    private int          titleColorResId;
    private int          backgroundResId;
    private int          leftResId;

    /**
     * Hiding uses INVISIBLE, so the line keeps its space in the layout. The other visibility
     * setters below follow the same rule.
     */
    public void setSplitLine_visible(Boolean splitLine_visible) {
        isSplitLine_visible = splitLine_visible;
        view_split_line.setVisibility(isSplitLine_visible ? VISIBLE : INVISIBLE);
    }

    /**
     * TextView.setTextSize(float) takes scaled pixels, the same unit initView uses for the XML
     * sizes.
     */
    public void setTitle_text_size(float title_text_size) {
        this.title_text_size = title_text_size;
        titleTv.setTextSize(this.title_text_size);
    }

    public void setRight_text_size(float right_text_size) {
        this.right_text_size = right_text_size;
        rightTv.setTextSize(this.right_text_size);
    }

    public void setSplitLineBackgroundResId(int splitLineBackgroundResId) {
        this.splitLineBackgroundResId = splitLineBackgroundResId;
        // Unlike the color setters further down, this has no -1 check, so the argument must be a
        // real color resource id.
        view_split_line.setBackgroundColor(getResources().getColor(splitLineBackgroundResId));
    }

    public CommonTitle(Context context) {
        this(context, null);
    }

    public CommonTitle(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors funnel here, so the child views exist before any setter can be
     * called.
     */
    public CommonTitle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    //初始化控件
    public void initView(AttributeSet attrs) {
        // When attrs is null (the one-argument constructor), every read below falls back to its
        // default: false flags, -1 ids, and sizes 14 and 16.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CommonTitle);
        isLeftBtnVisible  = typedArray.getBoolean(R.styleable.CommonTitle_commonTitle_leftBtnVisible, false);
        leftResId = typedArray.getResourceId(R.styleable.CommonTitle_commonTitle_LeftImageSrc, -1);

        isLeftTvVisible   = typedArray.getBoolean(R.styleable.CommonTitle_commonTitle_leftTextVisible, false);
        if (typedArray.hasValue(R.styleable.CommonTitle_commonTitle_leftText)) {
            leftTvText = typedArray.getString(R.styleable.CommonTitle_commonTitle_leftText);
        }

        isRightBtnVisible = typedArray.getBoolean(R.styleable.CommonTitle_commonTitle_rightImageVisible, false);
        rightResId = typedArray.getResourceId(R.styleable.CommonTitle_commonTitle_rightImageSrc, -1);

        isRightTvVisible = typedArray.getBoolean(R.styleable.CommonTitle_commonTitle_rightTextVisible, false);
        // Read as a plain integer attribute. 14 is both the default and the "unchanged" marker
        // tested further down.
        right_text_size = typedArray.getInteger(R.styleable.CommonTitle_commonTitle_right_text_size, 14);
        rightColorResId = typedArray.getResourceId(R.styleable.CommonTitle_commonTitle_rightTextColor, -1);
        if (typedArray.hasValue(R.styleable.CommonTitle_commonTitle_rightText)) {
            rightTvText = typedArray.getString(R.styleable.CommonTitle_commonTitle_rightText);
        }

        isTitleVisible = typedArray.getBoolean(R.styleable.CommonTitle_commonTitle_titleVisible, false);
        title_text_size = typedArray.getInteger(R.styleable.CommonTitle_commonTitle_title_text_size, 16);
        titleColorResId = typedArray.getResourceId(R.styleable.CommonTitle_commonTitle_titleTextColor, -1);
        if (typedArray.hasValue(R.styleable.CommonTitle_commonTitle_titleText)) {
            titleText = typedArray.getString(R.styleable.CommonTitle_commonTitle_titleText);
        }

        backgroundResId = typedArray.getResourceId(R.styleable.CommonTitle_commonTitle_backGroundColor, -1);
        splitLineBackgroundResId  = typedArray.getResourceId(R.styleable.CommonTitle_spliteLine_backGroundColor, -1);
        isSplitLine_visible       = typedArray.getBoolean(R.styleable.CommonTitle_commonTitle_split_line_Visible, false);
        // Every value is copied into fields before recycling, because the TypedArray must not be
        // read after recycle.
        typedArray.recycle();

        // Inflated without a parent and attached by addView at index 0, so it comes before any
        // children declared inside this view in XML.
        View view = View.inflate(getContext(), R.layout.common_title, null);
        leftBtn = view.findViewById(R.id.toolbar_left_btn);
        // Kept local only: the left text view gets no click handler and no setter, so its text and
        // visibility come only from XML.
        TextView tvLeft = view.findViewById(R.id.toolbar_left_tv);

        titleTv  = view.findViewById(R.id.toolbar_title_tv);
        rightBtn = view.findViewById(R.id.toolbar_right_btn);
        rightTv  = view.findViewById(R.id.toolbar_right_tv);
        barRlyt = view.findViewById(R.id.toolbar_content_rlyt);
        view_split_line = view.findViewById(R.id.view_split_line);



        // Each handler checks the listener at click time, so clicks before
        // setOnTitleClickListener, or after setting null, do nothing.
        leftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (titleOnClickListener != null) {
                    titleOnClickListener.onLeftClick();
                }
            }
        });

        rightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (titleOnClickListener != null) {
                    titleOnClickListener.onRightClick();
                }
            }
        });

        rightTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (titleOnClickListener != null) {
                    titleOnClickListener.onRightTvClick();
                }
            }
        });

        // Flags can only turn views on; a false flag leaves whatever visibility the common_title
        // layout declares.
        if (isLeftBtnVisible) {
            leftBtn.setVisibility(VISIBLE);
        }

        if (isLeftTvVisible) {
            tvLeft.setVisibility(VISIBLE);
        }

        if (isSplitLine_visible) {
            view_split_line.setVisibility(VISIBLE);
        }

        if (isRightBtnVisible) {
            rightBtn.setVisibility(VISIBLE);
        }

        if (isRightTvVisible) {
            rightTv.setVisibility(VISIBLE);
        }

        if (isTitleVisible) {
            titleTv.setVisibility(VISIBLE);
        }

        //设置文本显示
        tvLeft.setText(leftTvText);
        rightTv.setText(rightTvText);
        // A size is applied only when it differs from the default. For example, a title size of 18
        // sets 18sp, while an explicit 16 leaves the layout's own title size.
        if (right_text_size != 14) {
            rightTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, right_text_size);
        }
        titleTv.setText(titleText);
        if (title_text_size != 16) {
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, title_text_size);
        }
        //设置图片显示
        if (leftResId != -1)  leftBtn.setImageResource(leftResId);

        if (rightResId != -1)  rightBtn.setImageResource(rightResId);
        if (backgroundResId != -1)  barRlyt.setBackgroundColor(this.getResources().getColor(backgroundResId));
        //文字颜色的设置
        if (titleColorResId != -1)   titleTv.setTextColor(this.getResources().getColor(titleColorResId));
        if (rightColorResId != -1)  rightTv.setTextColor(this.getResources().getColor(rightColorResId));
        if (splitLineBackgroundResId != -1)  view_split_line.setBackgroundColor(this.getResources().getColor(splitLineBackgroundResId));

        addView(view, 0);
    }

    /**
     * Overloads View.setBackgroundColor(int) rather than overriding it, and colors only the inner
     * bar. Color.parseColor accepts strings such as "#RRGGBB" and throws IllegalArgumentException
     * for ones it cannot parse.
     */
    public void setBackgroundColor(String color){
        barRlyt.setBackgroundColor(Color.parseColor(color));
    }

    /**
     * Takes a color resource id, not a color value; -1 is ignored.
     */
    public void setRightTextColor(int textColor){
        if (textColor != -1)  rightTv.setTextColor(this.getResources().getColor(textColor));
    }

    public void setTitleTextColor(int titleColor){
        if (titleColor != -1)  titleTv.setTextColor(this.getResources().getColor(titleColor));
    }

    public void setLeftBtnSrc(int resId) {
        leftBtn.setImageResource(resId);
    }

    public void setRightBtnSrc(int resId) {
        rightBtn.setImageResource(resId);
    }

    /**
     * INVISIBLE keeps the button's space, so the title does not shift when it is hidden.
     */
    public void setRightBtnVisible(Boolean isVisible) {
        isRightBtnVisible = isVisible;
        rightBtn.setVisibility(isRightBtnVisible ? VISIBLE : INVISIBLE);
    }


    public void setLeftBtnVisible(Boolean isLeftBtnVisible) {
        this.isLeftBtnVisible = isLeftBtnVisible;
        leftBtn.setVisibility(isLeftBtnVisible ? VISIBLE : INVISIBLE);
    }

    public void setRightTextVisible(Boolean mIsRightTvVisible) {
        this.isRightTvVisible = mIsRightTvVisible;
        rightTv.setVisibility(isRightTvVisible ? VISIBLE : INVISIBLE);
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
        titleTv.setText(this.titleText);
    }

    public void setRightText(String rightText) {
        this.rightTvText = rightText;
        rightTv.setText(rightTvText);
    }

    /**
     * Reads the view rather than the rightTvText field and trims surrounding whitespace. After
     * setRightText(null) it returns "", because TextView stores null text as empty.
     */
    public String getRightText(){
        return  rightTv.getText().toString().trim();
    }



    private TitleOnClickListener titleOnClickListener;
    /** 设置各种按钮的点击监听器 */
    public void setOnTitleClickListener(TitleOnClickListener titleOnClickerListener) {
        this.titleOnClickListener = titleOnClickerListener;
    }

    //各个控件的点击接口
    public interface TitleOnClickListener {
        void onLeftClick();
        void onRightTvClick();
        void onRightClick();
    }
}
