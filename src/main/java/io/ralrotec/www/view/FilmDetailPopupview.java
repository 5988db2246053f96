/*
 * Builds a film rating panel. Every constructor chains to the three-argument one, which inflates
 * the popup layout into this layout and binds its score, count, star bar, avatar and submit views
 * to public fields. It also wraps that content in a full-screen, non-focusable MyPop. Callers
 * reach the views and the MyPop through those public fields. The lower star bar drives the submit
 * button, which starts unclickable and turns clickable only while a non-zero mark is chosen.
 */
package io.ralrotec.www.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import io.ralrotec.www.R;
import io.ralrotec.www.view.customprogressbar.CustomScoreProgress;
import io.ralrotec.www.view.starbar.StarBar;

/**
 * desc   : 电影详情评分Popupview
 */
public class FilmDetailPopupview extends LinearLayout {

    /**
     * Kept from the constructor so that init can get the inflater before any view exists.
     */
    private Context context;
    public LinearLayout mLl_click_close;
    public TextView mTv_score;
    public TextView mTv_submit_count;
    public StarBar mStarBar;
    public StarBar mStarBar_below;
    public CircleImageView mCircle_imageview;
    public TextView mTv_which;
    public TextView mTv_submit;
    public CustomScoreProgress mCustom_sore;
    /**
     * Created in init with this layout as its content. It fills the parent in both directions and
     * lets touches outside it through.
     */
    public MyPop mPopupWindow;

    public FilmDetailPopupview(Context context) {
        this(context, null);
    }

    public FilmDetailPopupview(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilmDetailPopupview(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // Inflating with this as the root attaches the layout's children here and returns this
        // same layout. So view and this are one object, and each lookup below searches this
        // layout's children.
        View view = LayoutInflater.from(context).inflate(R.layout.popup_window, this);
        mLl_click_close = (LinearLayout) view.findViewById(R.id.ll_click_close);
        mTv_score = (TextView) view.findViewById(R.id.tv_score);
        mTv_submit_count = (TextView) view.findViewById(R.id.tv_submit_count);
        mStarBar = (StarBar) view.findViewById(R.id.starBar);
        mStarBar_below = (StarBar) view.findViewById(R.id.starBar_below);
        mCircle_imageview = (CircleImageView) view.findViewById(R.id.circle_imageview);
        mTv_which = (TextView) view.findViewById(R.id.tv_which);
        mTv_submit = (TextView) view.findViewById(R.id.tv_submit);
        // Submit stays disabled until the lower star bar reports a non-zero mark.
        mTv_submit.setClickable(false);
        mCustom_sore = (CustomScoreProgress) view.findViewById(R.id.custom_sore);
        //这里的分别表示popupview的宽、高， 后面的参数表示是否获取焦点
        mPopupWindow = new MyPop(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置点击popupwindow外围是否自动关闭popupwindow
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {

            }
        });
        //星星点击监听者
        mStarBar_below.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                // Any non-zero mark, such as 3.5, gives the yellow background with white text and
                // makes submit clickable. A mark of 0 returns it to gray and unclickable.
                if (mark != 0) {
                    mTv_submit.setBackgroundResource(R.drawable.shap_yellow_round_conner_bg_15dp);
                    mTv_submit.setTextColor(getResources().getColor(R.color.white));
                    mTv_submit.setClickable(true);
                } else {
                    mTv_submit.setBackgroundResource(R.drawable.shap_gray_round_conner_bg_15dp);
                    mTv_submit.setTextColor(getResources().getColor(R.color.gray_8e8e8e));
                    mTv_submit.setClickable(false);
                }

            }
        });
    }


}
