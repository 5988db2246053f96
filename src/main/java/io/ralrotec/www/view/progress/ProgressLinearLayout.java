/*
 * The layout switches between its own children and a state page that is built on first use.
 * showEmpty and showError both go through showState, which hides every visible child, records it
 * in mHiddenContent and fills the state page. showContent restores exactly the recorded children.
 * The state page is created on the first showState call and added as the last child, and after
 * that it is only toggled between VISIBLE and GONE. Each text view hides itself when given empty
 * text, so one page serves both the empty and the error forms.
 */
package io.ralrotec.www.view.progress;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A LinearLayout whose children are the content. showEmpty and showError hide the content and
 * show a state page (icon, title, description and, for errors, a retry button); showContent
 * brings the content back.
 */
public class ProgressLinearLayout extends LinearLayout {
    /**
     * Only the children hidden by showState are kept here, so a child that was already GONE stays
     * GONE after showContent.
     */
    private final List<View> mHiddenContent = new ArrayList<>();
    private LinearLayout mStateView;
    private ImageView mStateIcon;
    private TextView mStateTitle;
    private TextView mStateDesc;
    private TextView mStateButton;

    public ProgressLinearLayout(Context context) {
        this(context, null);
    }

    public ProgressLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showContent() {
        // mStateView is null until the first showState; before that, showContent only restores the
        // recorded children.
        if (mStateView != null) {
            mStateView.setVisibility(GONE);
        }
        for (View view : mHiddenContent) {
            view.setVisibility(VISIBLE);
        }
        // Cleared so the next showState records afresh and no child is restored twice.
        mHiddenContent.clear();
    }

    public void showEmpty(int iconRes, String title, String desc) {
        showState(iconRes, title, desc, null, null);
    }

    public void showError(int iconRes, String title, String desc, String buttonText, View.OnClickListener retry) {
        showState(iconRes, title, desc, buttonText, retry);
    }

    private void showState(int iconRes, String title, String desc, String buttonText, View.OnClickListener listener) {
        if (mStateView == null) {
            createStateView();
        }
        // Children that are already GONE are skipped. So showEmpty followed by showError adds
        // nothing on the second call, and the list from the first call still restores the content.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mStateView && child.getVisibility() != GONE) {
                child.setVisibility(GONE);
                mHiddenContent.add(child);
            }
        }
        mStateIcon.setImageResource(iconRes);
        setText(mStateTitle, title);
        setText(mStateDesc, desc);
        // showEmpty passes null button text, which leaves the button GONE.
        setText(mStateButton, buttonText);
        // The listener is replaced on every call, so showEmpty's null removes a retry listener
        // left by an earlier showError.
        mStateButton.setOnClickListener(listener);
        mStateView.setVisibility(VISIBLE);
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        // Both null and "" count as empty and hide the view.
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    private void createStateView() {
        Context context = getContext();
        // The density turns dp into pixels; at 3.0, for example, the icon is 360 px square and the
        // border stroke is 3 px.
        float density = getResources().getDisplayMetrics().density;
        mStateView = new LinearLayout(context);
        mStateView.setOrientation(VERTICAL);
        mStateView.setGravity(Gravity.CENTER);
        mStateIcon = new ImageView(context);
        // LayoutParams here is the nested class inherited from LinearLayout, since mStateView is a
        // LinearLayout.
        mStateView.addView(mStateIcon, new LayoutParams((int) (120 * density), (int) (120 * density)));
        mStateTitle = newText(context, 15, "#333333");
        mStateDesc = newText(context, 13, "#8e8e8e");
        mStateButton = newText(context, 14, "#333333");
        int padH = (int) (20 * density), padV = (int) (6 * density);
        mStateButton.setPadding(padH, padV, padH, padV);
        GradientDrawable border = new GradientDrawable();
        border.setStroke((int) density, Color.parseColor("#cccccc"));
        border.setCornerRadius(15 * density);
        mStateButton.setBackground(border);
        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = (int) (16 * density);
        mStateView.addView(mStateTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mStateView.addView(mStateDesc, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mStateView.addView(mStateButton, buttonParams);
        // Added after the existing children, so the loop in showState meets it but leaves it
        // alone.
        addView(mStateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private static TextView newText(Context context, int sizeSp, String color) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setTextColor(Color.parseColor(color));
        textView.setGravity(Gravity.CENTER);
        return textView;
    }
}
