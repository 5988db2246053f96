/*
 * A compound view of five score rows, each a CustomprogressBar paired with a text label, inflated
 * from a layout into this LinearLayout. Callers set each row on its own with a percent, which the
 * bar turns into its width, and a score string for the label. The views are looked up once at
 * construction, so every setter depends on the layout holding all ten ids.
 */
package io.ralrotec.www.view.customprogressbar;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.ralrotec.www.R;

public class CustomScoreProgress extends LinearLayout {

    private CustomprogressBar mBarTwo;
    private CustomprogressBar mBarThree;
    private CustomprogressBar mBarFour;
    private CustomprogressBar mBarFive;
    private CustomprogressBar mBarOne;
    private TextView mTv_one;
    private TextView mTv_two;
    private TextView mTv_three;
    private TextView mTv_four;
    private TextView mTv_five;
    private Context mContext;

    /**
     * Each constructor delegates down to the three-argument one, so init runs once whether the
     * view is built in code or from XML.
     */
    public CustomScoreProgress(Context context) {
        this(context,null);
    }

    public CustomScoreProgress(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CustomScoreProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        // Inflating with this as the root attaches the layout's views as children, so the ids
        // below are found under this view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.cunstom_score_progress, this);
        mBarTwo = view.findViewById(R.id.bar_two);
        mBarThree = view.findViewById(R.id.bar_three);
        mBarFour = view.findViewById(R.id.bar_four);
        mBarFive = view.findViewById(R.id.bar_five);
        // Bar one is looked up by the id bar, not bar_one; if the layout lacks it, mBarOne is null
        // and setBarOne throws.
        mBarOne = view.findViewById(R.id.bar);

        mTv_one = view.findViewById(R.id.tv_one);
        mTv_two = view.findViewById(R.id.tv_two);
        mTv_three = view.findViewById(R.id.tv_three);
        mTv_four = view.findViewById(R.id.tv_four);
        mTv_five = view.findViewById(R.id.tv_five);
    }

    /**
     * percent is on a 0 to 100 scale: the bar turns 100 into its full 130 dp width and 50 into 65
     * dp.
     */
    public void setBarOne(float percent, String score) {
        mBarOne.setSize(percent);
        mTv_one.setText(score);
    }
    public void setBarTwo(float percent, String score){
        mBarTwo.setSize(percent);
        mTv_two.setText(score);
    }
    public void setBarThree(float percent, String score){
        mBarThree.setSize(percent);
        mTv_three.setText(score);
    }
    public void setBarFour(float percent, String score){
        mBarFour.setSize(percent);
        mTv_four.setText(score);
    }
    public void setBarFive(float percent, String score){
        mBarFive.setSize(percent);
        mTv_five.setText(score);
    }
}
